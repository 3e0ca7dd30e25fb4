/*
 * Room description that adds a creation time, a minimum score and a list of RoomSlot entries to
 * RoomData. It packs the inherited and its own fields in one fixed sequence. Slots are
 * count-prefixed: a short count, then each slot's own encoding.
 */
package cn.zalleren.model;

import java.util.ArrayList;

public class RoomInfo extends RoomData implements Packable {
	public static final int MODE_NORMAL = 1;
	public static final int MODE_MATCH = 2;
	public long createTime;
	public short minScore;
	public ArrayList slots;

	public RoomInfo() {
		slots = new ArrayList();
	}

	@Override
	public void write(PacketBuffer packetbuffer) {
		// roomId goes out as a long, but read narrows it back to int, dropping the high 32 bits.
		packetbuffer.writeLong(roomId);
		packetbuffer.writeShort(roomType);
		packetbuffer.writeString(roomName);
		packetbuffer.writeLong(createTime);
		// The count is cast to short, and read loops that many times.
		packetbuffer.writeShort((short) slots.size());
		for (int i = 0; i < slots.size(); i++)
			((RoomSlot) slots.get(i)).write(packetbuffer);
		packetbuffer.writeShort(minScore);
		packetbuffer.writeShort(maxPlayers);
		packetbuffer.writeInt(baseScore);
		packetbuffer.writeInt(flags);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		roomId = (int) packetbuffer.readLong();
		roomType = packetbuffer.readShort();
		roomName = packetbuffer.readString();
		createTime = packetbuffer.readLong();
		short size = packetbuffer.readShort();
		// Read replaces the slot list rather than appending to it, so a reused object holds only
		// the latest packet's slots.
		slots = new ArrayList();
		for (int i = 0; i < size; i++) {
			RoomSlot slot = new RoomSlot();
			slot.read(packetbuffer);
			slots.add(slot);
		}

		minScore = packetbuffer.readShort();
		maxPlayers = packetbuffer.readShort();
		baseScore = packetbuffer.readInt();
		flags = packetbuffer.readInt();
	}
}
