/*
 * Defines the bid message under command code 0x1103; writeBody and readBody both use the short
 * score and then the one-byte flag, so the two sides must keep this order.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** 叫分包*/
public class BidPacket extends Command {
	public short bidScore;
	public byte bidFlag;
	
	public BidPacket() {
		super(0x1103);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort(bidScore);
		buffer.writeByte(bidFlag);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		bidScore = buffer.readShort();
		bidFlag = buffer.readByte();
	}

	
}
