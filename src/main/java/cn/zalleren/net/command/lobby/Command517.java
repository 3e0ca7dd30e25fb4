package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 517, sent by the server: show the enter animation (AnimationPanel). No body.
 */
public class Command517 extends Command {

	public Command517() {
		super(CMD_517);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
