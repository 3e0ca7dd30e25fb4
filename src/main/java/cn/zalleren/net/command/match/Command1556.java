package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match sign-up, same both ways: int feeType, int feeCount, int roomId, byte result (reply: 1 = ok). */
public class Command1556 extends Command {
	public int feeType;
	public int feeCount;
	public int roomId;
	public byte result;

	public Command1556() {
		super(CMD_1556);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(feeType);
		buffer.writeInt(feeCount);
		buffer.writeInt(roomId);
		buffer.writeByte(result);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		feeType = buffer.readInt();
		feeCount = buffer.readInt();
		roomId = buffer.readInt();
		result = buffer.readByte();
	}
}
