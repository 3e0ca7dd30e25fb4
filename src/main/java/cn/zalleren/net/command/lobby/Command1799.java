package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** A user sits (chair 0..n-1) or stands (chair out of range): long userId, short chair. */
public class Command1799 extends Command {
	public long userId;
	public short chair;

	public Command1799() {
		super(CMD_1799);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeLong(userId);
		buffer.writeShort(chair);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		userId = buffer.readLong();
		chair = buffer.readShort();
	}
}
