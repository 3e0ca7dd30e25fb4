/*
 * Command whose body is exactly 17 raw card bytes followed by a short seat number, with reading
 * and writing in the same order.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class SeatInfoMessage extends Command{
	public short seat;

	public byte[] cards = new byte[17];

	public SeatInfoMessage() {
		super(0x1101);
	}

	@Override
	public void writeBody(PacketBuffer bodyBuffer) {
		// Writes the first 17 bytes, so cards must hold at least that many.
		bodyBuffer.writeRaw(cards, 0, 17);
		bodyBuffer.writeShort(seat);
	}

	@Override
	public void readBody(PacketBuffer bodyBuffer){
		cards = bodyBuffer.readRawBytes(17);
		seat = bodyBuffer.readShort();
	}
}
