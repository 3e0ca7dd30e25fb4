package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1032, sent by the server; no body.
 */
public class Command1032 extends Command {

	public Command1032() {
		super(CMD_1032);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
