/*
 * Incoming command 0x1006 whose body is five byte arrays read in order into hands; writeBody sends
 * nothing.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class EmpireHandsPacket extends Command {

	public byte[][] hands;

	public EmpireHandsPacket() {
		super(0x1006);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		this.hands = new byte[5][];
		this.hands[0] = buffer.readByteArray();
		this.hands[1] = buffer.readByteArray();
		this.hands[2] = buffer.readByteArray();
		this.hands[3] = buffer.readByteArray();
		this.hands[4] = buffer.readByteArray();
	}

}
