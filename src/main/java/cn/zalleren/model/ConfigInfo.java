/*
 * Packs a nickname followed by four ints (score, play state, rank, best rank) and reads them back
 * in the same order. This wire order differs from the order the fields are declared in.
 */
package cn.zalleren.model;

public class ConfigInfo implements Packable {
	public int rank;
	public int score;
	public String nickname;
	public int bestRank;
	public int playState;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeString(nickname);
		packetbuffer.writeInt(score);
		packetbuffer.writeInt(playState);
		packetbuffer.writeInt(rank);
		packetbuffer.writeInt(bestRank);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		nickname = packetbuffer.readString();
		score = packetbuffer.readInt();
		playState = packetbuffer.readInt();
		rank = packetbuffer.readInt();
		bestRank = packetbuffer.readInt();
	}
}
