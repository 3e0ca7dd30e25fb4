/*
 * Command 4358, which is only read: writeBody sends nothing, and readBody fills one byte array per
 * hand, three in order.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class DealCardsMessage extends Command
{
	public DealCardsMessage()
	{
		super(4358);
	}

	public byte[][] hands;

	@Override
	public void writeBody(PacketBuffer buf)
	{
	}

	@Override
	public void readBody(PacketBuffer buf)
	{
		hands = new byte[3][];
		hands[0] = buf.readByteArray();
		hands[1] = buf.readByteArray();
		hands[2] = buf.readByteArray();
	}
}
