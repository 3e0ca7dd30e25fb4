/*
 * Table snapshot command with id 4351 carrying the room, the seat counts, five scores, name and
 * nickname arrays, the state, a ready flag, cards, several counters, two hands and a timeout.
 * writeBody and readBody use the same field order, so any change must be made in both.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class TableStatePacket extends Command {
	public int roomId;
	public short seatCount;
	public short maxPlayers;
	/**
	 * Exactly five scores are written and read, and readBody replaces the array with a new one of
	 * length 5.
	 */
	public long[] scores = new long[5];
	public byte[] names = new byte[5];
	public byte[] nicknames = new byte[5];
	public byte state;
	public boolean ready = false;	
	public byte[] cards;
	public short gold;
	public short round;
	public byte turn;
	public short bonus;
	public byte[] handA;
	public byte[] handB;
	public int timeout;

	public TableStatePacket() {
		super(4351);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(roomId);
		buffer.writeShort(seatCount);
		buffer.writeShort(maxPlayers);
		buffer.writeLong(scores[0]);
		buffer.writeLong(scores[1]);
		buffer.writeLong(scores[2]);
		buffer.writeLong(scores[3]);
		buffer.writeLong(scores[4]);
		buffer.writeBytes(names);
		buffer.writeBytes(nicknames);
		buffer.writeByte(state);
		//0x01 -- 准备好 0x02 没准备好
		buffer.writeByte((byte) (ready == true ? 1 : 2));
		buffer.writeBytes(cards);
		buffer.writeShort(gold);
		buffer.writeShort(round);
		buffer.writeByte(turn);
		buffer.writeShort(bonus);
		buffer.writeBytes(handA);
		buffer.writeBytes(handB);
		buffer.writeInt(timeout);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomId = buffer.readInt();
		seatCount = buffer.readShort();
		maxPlayers = buffer.readShort();
		scores = new long[5];
		scores[0] = buffer.readLong();
		scores[1] = buffer.readLong();
		scores[2] = buffer.readLong();
		scores[3] = buffer.readLong();
		scores[4] = buffer.readLong();
		names = buffer.readByteArray();
		nicknames = buffer.readByteArray();
		state = buffer.readByte();
		//0x01 -- 准备好
		ready = buffer.readByte() == 1 ? true : false;
		cards = buffer.readByteArray();
		gold = buffer.readShort();
		round = buffer.readShort();
		turn = buffer.readByte();
		bonus = buffer.readShort();
		handA = buffer.readByteArray();
		handB = buffer.readByteArray();
		timeout = buffer.readInt();
	}
}
