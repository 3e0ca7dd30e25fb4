/*
 * Authentication command with id 4097 whose body is a fixed 33-byte token followed by one status
 * byte, written and read in the same order.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class AuthPacket extends Command {

	public byte[] token = new byte[33];
	public byte status;

	public AuthPacket() {
		super(4097);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeRaw(token, 0, 33);
		buffer.writeByte(status);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		token = buffer.readRawBytes(33);
		status = buffer.readByte();
	}
}
