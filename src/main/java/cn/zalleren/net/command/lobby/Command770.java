package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 770, sent by the server after login: what a share says (ShareDialog). Body: wstr text
 * (GameData.pendingNames[0]; one character or less uses the built-in text), str url (the download
 * link appended to it, GameData.appVersion).
 */
public class Command770 extends Command {

	public String text;
	public String url;

	public Command770() {
		super(CMD_770);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeWideString(text);
		buffer.writeString(url);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		text = buffer.readWideString();
		url = buffer.readString();
	}
}
