package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.model.PlayerEntry;
import cn.zalleren.net.command.Command;

/**
 * Id 258, sent by the server: a user's profile (PlayerEntry), e.g. of each player at the table,
 * which the hall keeps in GameData.friendTable.
 */
public class Command258 extends Command {
	public PlayerEntry entry;

	public Command258() {
		super(CMD_258);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		entry.write(buffer);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		entry = new PlayerEntry();
		entry.read(buffer);
	}
}
