/*
 * Command 4354 carrying a short score, then a one-byte seat index, written and read in that same
 * order.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class ShowCardMessage extends Command {
	public short score;
	public byte seatIndex;

	public ShowCardMessage() {
		super(4354);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort(score);
		buffer.writeByte(seatIndex);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		score = buffer.readShort();
		seatIndex = buffer.readByte();
	}

}
