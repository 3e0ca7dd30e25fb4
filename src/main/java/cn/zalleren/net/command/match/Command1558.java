package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match start countdown: int seconds. */
public class Command1558 extends Command {
	public int seconds;

	public Command1558() {
		super(CMD_1558);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(seconds);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		seconds = buffer.readInt();
	}
}
