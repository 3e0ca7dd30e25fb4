package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1031, use a bag item. Body: int itemId.
 */
public class Command1031 extends Command {

	public int itemId;

	public Command1031() {
		super(CMD_1031);
	}

	public Command1031(int itemId) {
		this();
		this.itemId = itemId;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(itemId);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		itemId = buffer.readInt();
	}
}
