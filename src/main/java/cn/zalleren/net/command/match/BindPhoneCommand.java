package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1560, binds a phone number (sent after a stored 1556): str phoneNumber. */
public class BindPhoneCommand extends Command {
	public String phoneNumber;

	public BindPhoneCommand() {
		super(CMD_1560);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(phoneNumber);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		phoneNumber = buffer.readString();
	}
}
