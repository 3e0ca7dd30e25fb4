/*
 * Carries the three bottom cards under command code 0x1104 as exactly three raw bytes with no
 * length prefix, so bottomCards must hold at least three entries before writeBody.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** 底牌包*/
public class BottomCardsPacket extends Command {
	public byte[] bottomCards=new byte[3];


	public BottomCardsPacket() {
		super(0x1104);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeRaw(bottomCards, 0, 3);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		bottomCards = buffer.readRawBytes(3);
	}

	
}
