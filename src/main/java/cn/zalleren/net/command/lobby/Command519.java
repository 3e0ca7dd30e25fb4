package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 519, sent by the server: the player's new mails, each with its attachments ("type:count;…"
 * in sender) until claimed (Command518). Body: short n, n × cn.zalleren.model.MessageInfo.
 */
public class Command519 extends Command {

	public ArrayList mails = new ArrayList();

	public Command519() {
		super(CMD_519);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, mails);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		mails = Rows.read(buffer, MessageInfo.class);
	}
}
