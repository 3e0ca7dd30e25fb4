package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1810 (reply to RoomCreateRequest 1809), no body. */
public class Command1810 extends Command {
	public Command1810() {
		super(CMD_1810);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}
}
