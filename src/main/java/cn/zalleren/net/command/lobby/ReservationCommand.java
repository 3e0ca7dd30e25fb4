package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1813, asks for the reservation (private room) list; no body. Also sent by the room list refresh. */
public class ReservationCommand extends Command {
	public ReservationCommand() {
		super(CMD_1813);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}
}
