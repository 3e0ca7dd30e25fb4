package cn.zalleren.model;

/** A rank list row (Command516). selected is local only. */
public class PlayerInfo implements Packable {
	public int userId;
	public int index;
	public boolean selected;
	public String nickname;
	public long experience;
	public long rankValue;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(userId);
		buffer.writeInt(index);
		buffer.writeString(nickname);
		buffer.writeLong(experience);
		buffer.writeLong(rankValue);
	}

	@Override
	public void read(PacketBuffer buffer) {
		userId = buffer.readInt();
		index = buffer.readInt();
		nickname = buffer.readString();
		experience = buffer.readLong();
		rankValue = buffer.readLong();
	}
}
