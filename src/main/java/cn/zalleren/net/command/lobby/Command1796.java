package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Ready marks of the table: bytes readyFlags (one per chair, non-zero = ready). */
public class Command1796 extends Command {
	public byte[] readyFlags = new byte[0];

	public Command1796() {
		super(CMD_1796);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeBytes(readyFlags);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		readyFlags = buffer.readByteArray();
	}
}
