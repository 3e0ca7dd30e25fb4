/*
 * Command 4358 reads three card arrays in order into cardSets; writeBody sends an empty body.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class DealCardsMessage extends Command {
	public byte[][] cardSets;

	public DealCardsMessage() {
		super(4358);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		cardSets = new byte[3][];
		cardSets[0] = buffer.readByteArray();
		cardSets[1] = buffer.readByteArray();
		cardSets[2] = buffer.readByteArray();
	}

}
