package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match starting, join? (answered by SignUpCommand): int roomId, str message. */
public class Command1554 extends Command {
	public int roomId;
	public String message;

	public Command1554() {
		super(CMD_1554);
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
