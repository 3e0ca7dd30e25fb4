package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1030, throw a prop (20 egg, 19 flower) at a player. Body: int propId, int targetId.
 */
public class Command1030 extends Command {

	public int propId;
	public int targetId;

	public Command1030() {
		super(CMD_1030);
	}

	public Command1030(int propId, int targetId) {
		this();
		this.propId = propId;
		this.targetId = targetId;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(propId);
		buffer.writeInt(targetId);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		propId = buffer.readInt();
		targetId = buffer.readInt();
	}
}
