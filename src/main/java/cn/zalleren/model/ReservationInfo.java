package cn.zalleren.model;

import java.util.Date;

/** A private (reserved) room row (GameData.rooms). state 5 = full. */
public class ReservationInfo implements Packable {
	public int id;
	public String title;
	public int entryFee;
	public int playerCount;
	public Date startTime;
	public int flags;
	public int state;
	public int level;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(id);
		buffer.writeString(title);
		buffer.writeInt(entryFee);
		buffer.writeInt(playerCount);
		buffer.writeDate(startTime);
		buffer.writeInt(flags);
		buffer.writeInt(state);
		buffer.writeInt(level);
	}

	@Override
	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		title = buffer.readString();
		entryFee = buffer.readInt();
		playerCount = buffer.readInt();
		startTime = buffer.readDate();
		flags = buffer.readInt();
		state = buffer.readInt();
		level = buffer.readInt();
	}
}
