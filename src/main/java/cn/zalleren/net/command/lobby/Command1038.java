package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1038, sent by the server; no body.
 */
public class Command1038 extends Command {

	public Command1038() {
		super(CMD_1038);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
