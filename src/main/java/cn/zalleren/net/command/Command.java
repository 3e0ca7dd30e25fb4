package cn.zalleren.net.command;

import cn.zalleren.model.Packable;
import cn.zalleren.model.PacketBuffer;

public abstract class Command implements CommandIds, Packable {

	public Header header;

	public Command(int commandId) {
		this.header = new Header(commandId);
	}

	/**
	 * Body only. SocketClient.send writes the header before calling this, and CommandFactory reads
	 * the header before read.
	 */
	@Override
	public void write(PacketBuffer buffer) {
		writeBody(buffer);
	}

	@Override
	public void read(PacketBuffer buffer) {
		readBody(buffer);
	}

	public abstract void writeBody(PacketBuffer buffer);

	public abstract void readBody(PacketBuffer buffer);
}
