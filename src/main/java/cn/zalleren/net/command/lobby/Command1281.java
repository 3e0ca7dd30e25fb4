package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Hall tree, flat (parentId 0 = top group): short n, n x Node (field order below; goodsIds as short n, n x int). */
public class Command1281 extends Command {
	public ArrayList<Node> nodes = new ArrayList<Node>();

	/** One group, type or room of the hall tree. */
	public static class Node {
		public int id;
		public int parentId;
		public short type;
		public String title;
		public int flags;
		public int baseScore;
		public int minCoin;
		public int maxCoin;
		public int gameId;
		public short bidTimeout;
		public short playTimeout;
		public String startDate;
		public String endDate;
		/** goods offered for a quick buy when coins are short */
		public int[] goodsIds = new int[0];
	}

	public Command1281() {
		super(CMD_1281);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort((short) nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			buffer.writeInt(n.id);
			buffer.writeInt(n.parentId);
			buffer.writeShort(n.type);
			buffer.writeString(n.title);
			buffer.writeInt(n.flags);
			buffer.writeInt(n.baseScore);
			buffer.writeInt(n.minCoin);
			buffer.writeInt(n.maxCoin);
			buffer.writeInt(n.gameId);
			buffer.writeShort(n.bidTimeout);
			buffer.writeShort(n.playTimeout);
			buffer.writeString(n.startDate);
			buffer.writeString(n.endDate);
			writeInts(buffer, n.goodsIds);
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		nodes.clear();
		int count = buffer.readShort();
		for (int i = 0; i < count; i++) {
			Node n = new Node();
			n.id = buffer.readInt();
			n.parentId = buffer.readInt();
			n.type = buffer.readShort();
			n.title = buffer.readString();
			n.flags = buffer.readInt();
			n.baseScore = buffer.readInt();
			n.minCoin = buffer.readInt();
			n.maxCoin = buffer.readInt();
			n.gameId = buffer.readInt();
			n.bidTimeout = buffer.readShort();
			n.playTimeout = buffer.readShort();
			n.startDate = buffer.readString();
			n.endDate = buffer.readString();
			n.goodsIds = readInts(buffer);
			nodes.add(n);
		}
	}
}
