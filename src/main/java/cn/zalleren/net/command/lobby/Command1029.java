package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1029, sent by the server: the result of a payment, a used item or an exchange. Body:
 * long coins (the player's coins now), wstr message (shown when not empty).
 */
public class Command1029 extends Command {

	public long coins;
	public String message;

	public Command1029() {
		super(CMD_1029);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeLong(coins);
		buffer.writeWideString(message);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		coins = buffer.readLong();
		message = buffer.readWideString();
	}
}
