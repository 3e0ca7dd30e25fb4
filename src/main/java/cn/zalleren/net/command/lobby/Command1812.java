package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1812 (reply to JoinGameCommand 1811), no body. */
public class Command1812 extends Command {
	public Command1812() {
		super(CMD_1812);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}
}
