package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 769, task completion report: int userId, int status, str actionType, int reward. */
public class StatsRecord extends Command {
	public int userId;
	public int status;
	public String actionType;
	public int reward;

	public StatsRecord() {
		super(CMD_769);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(userId);
		buffer.writeInt(status);
		buffer.writeString(actionType);
		buffer.writeInt(reward);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		userId = buffer.readInt();
		status = buffer.readInt();
		actionType = buffer.readString();
		reward = buffer.readInt();
	}
}
