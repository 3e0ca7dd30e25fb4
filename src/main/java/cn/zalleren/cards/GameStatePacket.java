/*
 * Carries a full snapshot of a game under command code 0x11ff: room, seats, timestamps, card sets,
 * bidding, multiplier, timer and scores. writeBody and readBody walk the fields in one shared
 * order that differs from the order of the declarations. Both sides of the connection must keep
 * that order exactly, because the fields carry no tags.
 */
package cn.zalleren.cards;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** 游戏状态数据包*/
public class GameStatePacket extends Command {
	
	public int roomId; 
	public long[] timestamps=new long[3];
	public short dealerSeat; // 庄家座位
	public byte[] bottomCards=new byte[3]; // 底牌
	/**
	 * These two arrays and playedCards start null, so they must be assigned before writeBody.
	 */
	public byte[] handCards1,
	 handCards2;
	public byte bidScore; // 叫分
	public short multiplier; // 倍数
	public byte bidCount;
	public short lastBidSeat; // 最近一个叫分者
	public byte landlordSeat; // 地主座位
	public short currentSeat; // 行动玩家座位
	public short cardCount;
	public byte[] extraCards=new byte[3];
	public short timeLeft;
	public byte[] playedCards; // 本轮已出牌
	public short round;
	public short score;
	public short totalScore; // 总积分
	public GameStatePacket(){
		super(0x11ff);
	}
	@Override
	public void writeBody(PacketBuffer buffer) {
		// The wire order puts dealerSeat and currentSeat right after roomId, ahead of the
		// timestamps, unlike the field declarations.
		buffer.writeInt(roomId);
		buffer.writeShort(dealerSeat);
		buffer.writeShort(currentSeat);
		
		buffer.writeLong(timestamps[0]);
		buffer.writeLong(timestamps[1]);
		buffer.writeLong(timestamps[2]);
		// Card arrays go through writeBytes and come back through readByteArray, while the
		// fixed-width fields use typed writes.
		buffer.writeBytes(bottomCards);
		buffer.writeBytes(handCards1);
		buffer.writeBytes(handCards2);
		buffer.writeByte(bidScore);
		buffer.writeShort(multiplier);
		buffer.writeByte(bidCount);
		buffer.writeShort(lastBidSeat);
		buffer.writeByte(landlordSeat);
		buffer.writeShort(cardCount);
		buffer.writeBytes(extraCards);
		buffer.writeShort(timeLeft);
		buffer.writeBytes(playedCards);
		buffer.writeShort(round);
		buffer.writeShort(score);
		buffer.writeShort(totalScore);
	}
	@Override
	public void readBody(PacketBuffer buffer) {
		// Must read in exactly the order writeBody writes; a single swapped pair would shift every
		// later field.
		roomId = buffer.readInt();
		dealerSeat = buffer.readShort();
		currentSeat = buffer.readShort();
		timestamps[0] = buffer.readLong();
		timestamps[1] = buffer.readLong();
		timestamps[2] = buffer.readLong();
		// The three-element arrays created at construction are replaced by whatever readByteArray
		// returns, so after a read their sizes come from the data.
		bottomCards = buffer.readByteArray();
		handCards1 = buffer.readByteArray();
		handCards2 = buffer.readByteArray();
		bidScore = buffer.readByte();
		multiplier = buffer.readShort();
		bidCount = buffer.readByte();
		lastBidSeat = buffer.readShort();
		landlordSeat = buffer.readByte();
		cardCount = buffer.readShort();
		extraCards = buffer.readByteArray();
		timeLeft = buffer.readShort();
		playedCards = buffer.readByteArray();
		round = buffer.readShort();
		score = buffer.readShort();
		totalScore = buffer.readShort();
	}

	
	
}
