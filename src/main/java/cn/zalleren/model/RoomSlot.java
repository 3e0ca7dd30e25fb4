/*
 * Fixed-size slot record of seven ints and two shorts, 32 bytes in all. It is written and read in
 * the same order, which differs from the field declarations.
 */
package cn.zalleren.model;

public class RoomSlot implements Packable {
	public int score;
	public int cardSuit;
	public int seatIndex;
	public int bet;
	public int slotId;
	public int cardRank;
	public short sortOrder;
	public short level;
	public int handCount;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeInt(slotId);
		packetbuffer.writeInt(seatIndex);
		packetbuffer.writeInt(cardRank);
		packetbuffer.writeInt(cardSuit);
		packetbuffer.writeInt(handCount);
		packetbuffer.writeInt(bet);
		// level and sortOrder are the only two-byte fields, and their position decides where score
		// is read from.
		packetbuffer.writeShort(level);
		packetbuffer.writeShort(sortOrder);
		packetbuffer.writeInt(score);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		slotId = packetbuffer.readInt();
		seatIndex = packetbuffer.readInt();
		cardRank = packetbuffer.readInt();
		cardSuit = packetbuffer.readInt();
		handCount = packetbuffer.readInt();
		bet = packetbuffer.readInt();
		level = packetbuffer.readShort();
		sortOrder = packetbuffer.readShort();
		score = packetbuffer.readInt();
	}
}
