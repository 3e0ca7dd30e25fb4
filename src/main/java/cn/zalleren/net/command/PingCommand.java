/*
 * Command with ID 2 and no body; the class is package-private, so only this package can create it.
 */
package cn.zalleren.net.command;

import cn.zalleren.model.PacketBuffer;

class PingCommand extends Command {
	public PingCommand() {
		super(2);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}
}
