/*
 * Game action command with id 4101 carrying the acting chair, the played cards, the target chair
 * and the action type, written and read in that order so both sides match.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class PlayerActionPacket extends Command {
	public short chairId;
	public short targetChair;
	public short actionType;
	// 出的牌
	public byte[] cards;

	public PlayerActionPacket() {
		super(4101);
	}

	/**
	 * Used for a play; the chair fields and actionType stay 0 until the caller sets them.
	 */
	public PlayerActionPacket(byte[] cards) {
		super(4101);
		
		this.cards = cards;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort(chairId);
		buffer.writeBytes(cards);
		buffer.writeShort(targetChair);
		buffer.writeShort(actionType);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		chairId = buffer.readShort();
		cards = buffer.readByteArray();
		targetChair = buffer.readShort();
		actionType = buffer.readShort();
	}
}
