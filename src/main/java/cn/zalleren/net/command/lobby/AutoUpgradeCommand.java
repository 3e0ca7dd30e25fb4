package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 3, update notice from the server. Body: bool forceUpdate, str apkUrl, wstr updateMessage.
 */
public class AutoUpgradeCommand extends Command {

	public boolean forceUpdate;
	public String apkUrl;
	public String updateMessage;

	public AutoUpgradeCommand() {
		super(CMD_3);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeBoolean(forceUpdate);
		buffer.writeString(apkUrl);
		buffer.writeWideString(updateMessage);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		forceUpdate = buffer.readBoolean();
		apkUrl = buffer.readString();
		updateMessage = buffer.readWideString();
	}
}
