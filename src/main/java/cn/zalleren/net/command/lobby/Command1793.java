package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Enter game, same both ways: int userId, int roomId. */
public class Command1793 extends Command {
	public int userId;
	public int roomId;

	public Command1793() {
		super(CMD_1793);
	}

	public Command1793(int userId, int roomId) {
		this();
		this.userId = userId;
		this.roomId = roomId;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(userId);
		buffer.writeInt(roomId);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		userId = buffer.readInt();
		roomId = buffer.readInt();
	}
}
