/*
 * Command whose body is a long fixed sequence of ints, shorts, longs, bytes and byte arrays.
 * writeBody and readBody walk the fields in the same order, which differs from declaration order,
 * so a new field must go at the same point in both. The three longs fill coinCounts by index. The
 * byte-array fields are read with readByteArray, which replaces the preset three-byte arrays.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class TableStateMessage extends Command{
	
	public int tableId;
	public short scoreA;
	public short scoreB;
	public byte[] handFlags;
	public byte[] handCards;
	public byte callScore;
	public short multiplier;
	public byte roleFlag;
	public short timerSeconds;
	public byte seatState;
	public short roundCount;
	public short winStreak;
	public byte[] extraData;
	public short rankValue;
	public short levelValue;
	public short stateValue;
	public long[] coinCounts = new long[3];
	public byte[] trustFlags = new byte[3];
	public byte[] seatFlags = new byte[3];

	public TableStateMessage() {
		super(0x11ff);
	}

	@Override
	public void writeBody(PacketBuffer bodyBuffer) {
		bodyBuffer.writeInt(tableId);
		bodyBuffer.writeShort(scoreA);
		bodyBuffer.writeShort(scoreB);
		// coinCounts is written by index and must hold at least three entries.
		bodyBuffer.writeLong(coinCounts[0]);
		bodyBuffer.writeLong(coinCounts[1]);
		bodyBuffer.writeLong(coinCounts[2]);
		// handFlags, handCards and extraData have no default array, unlike trustFlags and
		// seatFlags, so they must be set before writing.
		bodyBuffer.writeBytes(trustFlags);
		bodyBuffer.writeBytes(handFlags);
		bodyBuffer.writeBytes(handCards);
		bodyBuffer.writeByte(callScore);
		bodyBuffer.writeShort(multiplier);
		bodyBuffer.writeByte(roleFlag);
		bodyBuffer.writeShort(timerSeconds);
		bodyBuffer.writeByte(seatState);
		bodyBuffer.writeShort(roundCount);
		bodyBuffer.writeBytes(seatFlags);
		bodyBuffer.writeShort(winStreak);
		bodyBuffer.writeBytes(extraData);
		bodyBuffer.writeShort(rankValue);
		bodyBuffer.writeShort(levelValue);
		bodyBuffer.writeShort(stateValue);
	}

	@Override
	public void readBody(PacketBuffer bodyBuffer) {
		// Mirrors writeBody field by field; any change of order there breaks decoding here.
		tableId = bodyBuffer.readInt();
		scoreA = bodyBuffer.readShort();
		scoreB = bodyBuffer.readShort();
		coinCounts[0] = bodyBuffer.readLong();
		coinCounts[1] = bodyBuffer.readLong();
		coinCounts[2] = bodyBuffer.readLong();
		trustFlags = bodyBuffer.readByteArray();
		handFlags = bodyBuffer.readByteArray();
		handCards = bodyBuffer.readByteArray();
		callScore = bodyBuffer.readByte();
		multiplier = bodyBuffer.readShort();
		roleFlag = bodyBuffer.readByte();
		timerSeconds = bodyBuffer.readShort();
		seatState = bodyBuffer.readByte();
		roundCount = bodyBuffer.readShort();
		seatFlags = bodyBuffer.readByteArray();
		winStreak = bodyBuffer.readShort();
		extraData = bodyBuffer.readByteArray();
		rankValue = bodyBuffer.readShort();
		levelValue = bodyBuffer.readShort();
		stateValue = bodyBuffer.readShort();
	}

}
