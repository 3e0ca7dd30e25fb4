package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1811, joins a private room: int roomId, str password. */
public class JoinGameCommand extends Command {
	public int roomId;
	public String password;

	public JoinGameCommand() {
		super(CMD_1811);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(roomId);
		buffer.writeString(password);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomId = buffer.readInt();
		password = buffer.readString();
	}
}
