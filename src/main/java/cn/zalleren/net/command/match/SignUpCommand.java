package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1564, answers a match invitation (1554): int roomId, bool accept. */
public class SignUpCommand extends Command {
	public int roomId;
	public boolean accept;

	public SignUpCommand() {
		super(CMD_1564);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(roomId);
		buffer.writeBoolean(accept);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomId = buffer.readInt();
		accept = buffer.readBoolean();
	}
}
