package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Hand result: byte n, n x int coins, n x int scores, n x int extras (by chair). */
public class Command1797 extends Command {
	public int[] coins = new int[0];
	public int[] scores = new int[0];
	public int[] extras = new int[0];

	public Command1797() {
		super(CMD_1797);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeByte((byte) coins.length);
		for (int i = 0; i < coins.length; i++)
			buffer.writeInt(coins[i]);
		for (int i = 0; i < coins.length; i++)
			buffer.writeInt(scores[i]);
		for (int i = 0; i < coins.length; i++)
			buffer.writeInt(extras[i]);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		int n = buffer.readByte();
		coins = new int[n];
		scores = new int[n];
		extras = new int[n];
		for (int i = 0; i < n; i++)
			coins[i] = buffer.readInt();
		for (int i = 0; i < n; i++)
			scores[i] = buffer.readInt();
		for (int i = 0; i < n; i++)
			extras[i] = buffer.readInt();
	}
}
