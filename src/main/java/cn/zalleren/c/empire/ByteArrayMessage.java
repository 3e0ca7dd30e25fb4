/*
 * Command 4100 whose body is exactly five raw bytes, both when written from data and when read
 * back into it.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class ByteArrayMessage extends Command
{
	public byte[] data;

	public ByteArrayMessage()
	{
		super(4100);
	}

	@Override
	public void writeBody(PacketBuffer buf)
	{
		// data must hold at least five bytes before the command is written.
		buf.writeRaw(data, 0, 5);
	}

	@Override
	public void readBody(PacketBuffer buf)
	{
		data = new byte[5];
		data = buf.readRawBytes(5);
	}
}
