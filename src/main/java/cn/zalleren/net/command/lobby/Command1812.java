package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1812 (reply to JoinGameCommand 1811): int roomId (the room entered; -1 refused), str message (why refused). */
public class Command1812 extends Command {
	public int roomId;
	public String message;

	public Command1812() {
		super(CMD_1812);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(roomId);
		buffer.writeString(message);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomId = buffer.readInt();
		message = buffer.readString();
	}
}
