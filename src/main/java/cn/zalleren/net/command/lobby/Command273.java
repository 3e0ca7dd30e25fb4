package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 273, new nickname. Body: str value.
 */
public class Command273 extends Command {

	public String value;

	public Command273() {
		super(CMD_273);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(value);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		value = buffer.readString();
	}
}
