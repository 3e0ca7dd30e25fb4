package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1814 (reply to ReservationCommand 1813), no body. */
public class Command1814 extends Command {
	public Command1814() {
		super(CMD_1814);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}
}
