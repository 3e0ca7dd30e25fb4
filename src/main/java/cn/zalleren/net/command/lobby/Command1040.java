package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1040, praise a ranked player, and its reply. Body: int rankId (user id), byte type.
 */
public class Command1040 extends Command {

	public int rankId;
	public int type;

	public Command1040() {
		super(CMD_1040);
	}

	public Command1040(int userId, byte type) {
		this();
		this.rankId = userId;
		this.type = type;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(rankId);
		buffer.writeByte((byte) type);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		rankId = buffer.readInt();
		type = buffer.readByte();
	}
}
