/*
 * Command with ID 1 and an empty body; SocketClient sends one whenever four seconds pass since its
 * last activity mark.
 */
package cn.zalleren.net.command;

import cn.zalleren.model.PacketBuffer;

public class KeepAliveCommand extends Command {

	public KeepAliveCommand() {
		super(CMD_1);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {

	}

	@Override
	public void readBody(PacketBuffer buffer) {

	}
}
