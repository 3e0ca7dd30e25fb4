package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match withdrawal, same both ways: int roomId, byte result (reply: 1 = ok). */
public class Command1557 extends Command {
	public int roomId;
	public byte result;

	public Command1557() {
		super(CMD_1557);
	}

	public Command1557(int roomId) {
		this();
		this.roomId = roomId;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(roomId);
		buffer.writeByte(result);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomId = buffer.readInt();
		result = buffer.readByte();
	}
}
