package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1029, sent by the server; no body.
 */
public class Command1029 extends Command {

	public Command1029() {
		super(CMD_1029);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
