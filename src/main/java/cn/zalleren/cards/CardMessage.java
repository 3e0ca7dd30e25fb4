/*
 * A Command with fixed id 4357 that carries a short status and a byte payload, written and read in
 * that same order so both ends agree on the layout.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class CardMessage extends Command {

	public short status;
	public byte[] payload;

	public CardMessage() {
		super(4357);
	}

	public CardMessage(byte[] payload) {
		super(4357);
		this.payload = payload;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort(status);
		buffer.writeBytes(payload);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		this.status = buffer.readShort();
		this.payload = buffer.readByteArray();
	}

}
