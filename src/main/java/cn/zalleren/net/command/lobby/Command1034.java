package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1034, sent by the server; no body.
 */
public class Command1034 extends Command {

	public Command1034() {
		super(CMD_1034);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
