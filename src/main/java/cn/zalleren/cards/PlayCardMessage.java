/*
 * Command 4354 whose body is a short count followed by a byte flag, written and read in that same
 * order.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class PlayCardMessage extends Command
{
	public PlayCardMessage()
	{
		super(4354);
	}

	public short count;
	public byte flag;

	@Override
	public void writeBody(PacketBuffer buf)
	{
		buf.writeShort(count);
		buf.writeByte(flag);
	}

	@Override
	public void readBody(PacketBuffer buf)
	{
		count = buf.readShort();
		flag = buf.readByte();
	}

}
