package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 256, login result. Body: byte result (0 = ok), wstr message (the tips the tables show, one a
 * line), long userId, str nickname, long coins, byte gender, int vipTime, long vipExpire,
 * int counterRemaining, long serverTime (ms), int province, int city (the region, 0 = not set).
 */
public class Command256 extends Command {

	public byte result;
	public String message;
	public long userId;
	public String nickname;
	public long coins;
	public byte gender;
	public int vipTime;
	public long vipExpire;
	public int counterRemaining;
	public long serverTime;
	public int province;
	public int city;

	public Command256() {
		super(CMD_256);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeByte(result);
		buffer.writeWideString(message);
		buffer.writeLong(userId);
		buffer.writeString(nickname);
		buffer.writeLong(coins);
		buffer.writeByte(gender);
		buffer.writeInt(vipTime);
		buffer.writeLong(vipExpire);
		buffer.writeInt(counterRemaining);
		buffer.writeLong(serverTime);
		buffer.writeInt(province);
		buffer.writeInt(city);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		result = buffer.readByte();
		message = buffer.readWideString();
		userId = buffer.readLong();
		nickname = buffer.readString();
		coins = buffer.readLong();
		gender = buffer.readByte();
		vipTime = buffer.readInt();
		vipExpire = buffer.readLong();
		counterRemaining = buffer.readInt();
		serverTime = buffer.readLong();
		province = buffer.readInt();
		city = buffer.readInt();
	}
}
