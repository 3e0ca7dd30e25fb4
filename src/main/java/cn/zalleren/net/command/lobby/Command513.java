package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 513, sent by the server after login when a login reward is given (DaywardPanel.show). Body:
 * int days (login streak), short n, n × short amounts (the coins of days 1 to 5).
 */
public class Command513 extends Command {

	public int days;
	public short[] amounts = new short[0];

	public Command513() {
		super(CMD_513);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(days);
		buffer.writeShort((short) amounts.length);
		for (int i = 0; i < amounts.length; i++)
			buffer.writeShort(amounts[i]);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		days = buffer.readInt();
		amounts = new short[buffer.readShort()];
		for (int i = 0; i < amounts.length; i++)
			amounts[i] = buffer.readShort();
	}
}
