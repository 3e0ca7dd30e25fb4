/*
 * Deals one hand under command code 0x1101: seventeen raw card bytes with no length prefix,
 * followed by a short sequence number that readBody takes after exactly seventeen bytes.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** 发手牌*/
public class HandCardsPacket extends Command {
	public byte[] handCards= new byte[17];
	public short sequence;
	
	
	public HandCardsPacket() {
		super(0x1101);
	}


	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeRaw(handCards,0,17);
		buffer.writeShort(sequence);
	}


	@Override
	public void readBody(PacketBuffer buffer) {
		handCards = buffer.readRawBytes(17);
		sequence = buffer.readShort();
	}

	
}
