package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Enter room (roomId -1 = leave), same both ways: int userId, int roomId, short tableNo, short chair, byte result. */
public class Command1537 extends Command {
	public int userId;
	public int roomId;
	public short tableNo;
	public short chair;
	public byte result;

	public Command1537() {
		super(CMD_1537);
	}

	public Command1537(int userId, int roomId) {
		this();
		this.userId = userId;
		this.roomId = roomId;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(userId);
		buffer.writeInt(roomId);
		buffer.writeShort(tableNo);
		buffer.writeShort(chair);
		buffer.writeByte(result);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		userId = buffer.readInt();
		roomId = buffer.readInt();
		tableNo = buffer.readShort();
		chair = buffer.readShort();
		result = buffer.readByte();
	}
}
