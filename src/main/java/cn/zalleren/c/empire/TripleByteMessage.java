/*
 * Command 4099 carrying three single bytes. writeBody and readBody use the same order (first,
 * second, third), so the two sides stay aligned byte for byte.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class TripleByteMessage extends Command
{
	public byte first;
	public byte second;
	public byte third;

	public TripleByteMessage()
	{
		super(4099);
	}

	@Override
	public void writeBody(PacketBuffer buf)
	{
		buf.writeByte(first);
		buf.writeByte(second);
		buf.writeByte(third);
	}

	@Override
	public void readBody(PacketBuffer buf)
	{
		this.first = buf.readByte();
		this.second = buf.readByte();
		this.third = buf.readByte();
	}
}
