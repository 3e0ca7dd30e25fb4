package cn.zalleren.net.command.match;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1561, the progress of the running match (GameData.matchState, see MatchState): str stage,
 * long flags, int baseScore, int round, int gameIndex, int remainingCount, then the knock-out
 * rounds' cut-off and promotion counts (GameData.cutoffCounts/promotionCounts), each short n, n x int.
 */
public class Command1561 extends Command {
	public String stage;
	public long flags;
	public int baseScore;
	public int round;
	public int gameIndex;
	public int remainingCount;
	public int[] cutoffCounts = new int[0];
	public int[] promotionCounts = new int[0];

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
		writeInts(buffer, cutoffCounts);
		writeInts(buffer, promotionCounts);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		stage = buffer.readString();
		flags = buffer.readLong();
		baseScore = buffer.readInt();
		round = buffer.readInt();
		gameIndex = buffer.readInt();
		remainingCount = buffer.readInt();
		cutoffCounts = readInts(buffer);
		promotionCounts = readInts(buffer);
	}
}
