package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 275, sets the own location: int locationIndex, int subIndex. */
public class SeatRequest extends Command {
	public int locationIndex;
	public int subIndex;

	public SeatRequest() {
		super(CMD_275);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(locationIndex);
		buffer.writeInt(subIndex);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		locationIndex = buffer.readInt();
		subIndex = buffer.readInt();
	}
}
