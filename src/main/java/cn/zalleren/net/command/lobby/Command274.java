package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 274, new gender (1 male, 0 female). Body: byte value.
 */
public class Command274 extends Command {

	public byte value;

	public Command274() {
		super(CMD_274);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeByte(value);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		value = buffer.readByte();
	}
}
