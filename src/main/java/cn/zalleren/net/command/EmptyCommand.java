/*
 * Command with ID 0 and an empty body, built by CommandFactory for ID 0.
 */
package cn.zalleren.net.command;

import cn.zalleren.model.PacketBuffer;

public class EmptyCommand extends Command {
	public EmptyCommand() {
		super(0);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
	}

}
