package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Own match standing: int rank, int score, int playerCount. */
public class Command1559 extends Command {
	public int rank;
	public int score;
	public int playerCount;

	public Command1559() {
		super(CMD_1559);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(rank);
		buffer.writeInt(score);
		buffer.writeInt(playerCount);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		rank = buffer.readInt();
		score = buffer.readInt();
		playerCount = buffer.readInt();
	}
}
