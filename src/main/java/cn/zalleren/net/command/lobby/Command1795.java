package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Ready, same both ways: short chair (the sender leaves it 0; the echo names the ready chair). */
public class Command1795 extends Command {
	public short chair;

	public Command1795() {
		super(CMD_1795);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort(chair);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		chair = buffer.readShort();
	}
}
