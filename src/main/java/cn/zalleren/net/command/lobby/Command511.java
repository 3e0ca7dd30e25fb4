package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 511, sent by the server: the player's tasks (GameData.tasks). Body: short n, n ×
 * cn.zalleren.model.ActivityEntry. A task whose detail.level is over 100 is done.
 */
public class Command511 extends Command {

	public ArrayList tasks = new ArrayList();

	public Command511() {
		super(CMD_511);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, tasks);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		tasks = Rows.read(buffer, ActivityEntry.class);
	}
}
