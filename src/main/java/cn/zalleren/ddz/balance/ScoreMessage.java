/*
 * Command whose body is amount as a short followed by kind as a byte, read back in the same order;
 * the constructor passes its command id.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class ScoreMessage extends Command{
	
	public short amount;

	public byte kind;

	public ScoreMessage() {
		super(0x1103);
	}

	@Override
	public void writeBody(PacketBuffer bodyBuffer){
		bodyBuffer.writeShort(amount);
		bodyBuffer.writeByte(kind);
	}

	@Override
	public void readBody(PacketBuffer bodyBuffer) {
		amount = bodyBuffer.readShort();
		kind = bodyBuffer.readByte();
	}
}
