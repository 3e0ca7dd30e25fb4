/*
 * Command whose whole body is three raw bytes, written from and read into codes at that fixed
 * length.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class StatusMessage extends Command {

	public byte[] codes = new byte[3];

	public StatusMessage() {
		super(0x1104);
	}

	@Override
	public void writeBody(PacketBuffer bodyBuffer){
		bodyBuffer.writeRaw(codes, 0, 3);
	}

	@Override
	public void readBody(PacketBuffer bodyBuffer) {
		codes = bodyBuffer.readRawBytes(3);
	}
}
