package cn.zalleren.model;

import java.util.HashMap;

/** A user's profile; records holds a GameRecord per game id. */
public class UserData implements Packable {
	public long userId;
	public String nickname;
	/** head image index (also the gender byte) */
	public byte avatarId;
	public long coins;
	public HashMap<Integer, GameRecord> records = new HashMap<Integer, GameRecord>();

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeLong(userId);
		buffer.writeString(nickname);
		buffer.writeByte(avatarId);
		buffer.writeLong(coins);
	}

	@Override
	public void read(PacketBuffer buffer) {
		userId = buffer.readLong();
		nickname = buffer.readString();
		avatarId = buffer.readByte();
		coins = buffer.readLong();
	}
}
