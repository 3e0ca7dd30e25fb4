package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1561, the progress of the running match (GameData.matchState, see MatchState): str stage,
 * long flags, int baseScore, int round, int gameIndex, int remainingCount.
 */
public class Command1561 extends Command {
	public String stage;
	public long flags;
	public int baseScore;
	public int round;
	public int gameIndex;
	public int remainingCount;

	public Command1561() {
		super(CMD_1561);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(stage);
		buffer.writeLong(flags);
		buffer.writeInt(baseScore);
		buffer.writeInt(round);
		buffer.writeInt(gameIndex);
		buffer.writeInt(remainingCount);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		stage = buffer.readString();
		flags = buffer.readLong();
		baseScore = buffer.readInt();
		round = buffer.readInt();
		gameIndex = buffer.readInt();
		remainingCount = buffer.readInt();
	}
}
