package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.AccountInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 520, sent by the server: the more-games list (GameData.moreGames). Body: short n, n ×
 * cn.zalleren.model.AccountInfo (packageName = package, downloadUrl = download url, see MoreGameItemView).
 */
public class Command520 extends Command {

	public ArrayList games = new ArrayList();

	public Command520() {
		super(CMD_520);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, games);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		games = Rows.read(buffer, AccountInfo.class);
	}
}
