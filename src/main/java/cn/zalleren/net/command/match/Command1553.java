package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Rooms the user has signed up for: short n, n x int roomId. */
public class Command1553 extends Command {
	public int[] roomIds = new int[0];

	public Command1553() {
		super(CMD_1553);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		writeInts(buffer, roomIds);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomIds = readInts(buffer);
	}
}
