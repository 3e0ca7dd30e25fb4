package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 1809, creates a private room: str roomName, str password, int playerCount, int stakeAmount, int optionFlags, str timeSetting. */
public class RoomCreateRequest extends Command {
	public String roomName;
	public String password;
	public int playerCount;
	public int stakeAmount;
	public int optionFlags;
	public String timeSetting;

	public RoomCreateRequest() {
		super(CMD_1809);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(roomName);
		buffer.writeString(password);
		buffer.writeInt(playerCount);
		buffer.writeInt(stakeAmount);
		buffer.writeInt(optionFlags);
		buffer.writeString(timeSetting);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomName = buffer.readString();
		password = buffer.readString();
		playerCount = buffer.readInt();
		stakeAmount = buffer.readInt();
		optionFlags = buffer.readInt();
		timeSetting = buffer.readString();
	}
}
