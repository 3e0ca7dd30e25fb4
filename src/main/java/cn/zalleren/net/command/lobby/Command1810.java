package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1810 (reply to RoomCreateRequest 1809): int roomId (the room entered; -1 refused), str message (why refused). */
public class Command1810 extends Command {
	public int roomId;
	public String message;

	public Command1810() {
		super(CMD_1810);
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
