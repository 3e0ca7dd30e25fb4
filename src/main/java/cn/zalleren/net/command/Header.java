/*
 * Eight-byte packet header: a length int, then a command ID int. SocketClient.send overwrites its
 * first two bytes with the whole packet's size.
 */
package cn.zalleren.net.command;

import cn.zalleren.model.Packable;
import cn.zalleren.model.PacketBuffer;

public final class Header implements Packable {
	public static final int HEADER_SIZE = 8;
	public int length;
	public int commandId;

	public Header(int commandId) {
		this.length = HEADER_SIZE;
		this.commandId = commandId;
	}

	/**
	 * The preset length is replaced by whatever read finds.
	 */
	public Header(PacketBuffer buffer) {
		length = HEADER_SIZE;
		read(buffer);
	}

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(length);
		buffer.writeInt(commandId);
	}

	@Override
	public void read(PacketBuffer buffer) {
		length = buffer.readInt();
		commandId = buffer.readInt();
	}

}
