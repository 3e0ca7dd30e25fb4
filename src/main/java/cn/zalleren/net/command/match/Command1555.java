package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match waiting progress: int remainingTables. */
public class Command1555 extends Command {
	public int remainingTables;

	public Command1555() {
		super(CMD_1555);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(remainingTables);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		remainingTables = buffer.readInt();
	}
}
