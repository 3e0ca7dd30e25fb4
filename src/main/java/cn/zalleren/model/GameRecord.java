package cn.zalleren.model;

/** A user's record in one game (id = game id, see GameData.gameId). */
public class GameRecord implements Packable {
	public int id;
	public int score;
	public int wins;
	public int losses;
	public int draws;
	/** games played */
	public int games;
	public long vipTime;
	public int charm;
	public int counterRemaining;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(id);
		buffer.writeInt(score);
		buffer.writeInt(wins);
		buffer.writeInt(losses);
		buffer.writeInt(draws);
		buffer.writeInt(games);
		buffer.writeLong(vipTime);
		buffer.writeInt(charm);
		buffer.writeInt(counterRemaining);
	}

	@Override
	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		score = buffer.readInt();
		wins = buffer.readInt();
		losses = buffer.readInt();
		draws = buffer.readInt();
		games = buffer.readInt();
		vipTime = buffer.readLong();
		charm = buffer.readInt();
		counterRemaining = buffer.readInt();
	}
}
