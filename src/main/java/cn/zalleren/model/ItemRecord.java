/*
 * Item record of an id, a one-byte kind, a title, a summary and an amount, written and read in
 * that same order through a PacketBuffer.
 */
package cn.zalleren.model;

public class ItemRecord implements Packable {
	public int amount;
	public byte kind;
	public int itemId;
	public String title;
	public String summary;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeInt(itemId);
		packetbuffer.writeByte(kind);
		packetbuffer.writeString(title);
		packetbuffer.writeString(summary);
		packetbuffer.writeInt(amount);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		itemId = packetbuffer.readInt();
		kind = packetbuffer.readByte();
		title = packetbuffer.readString();
		summary = packetbuffer.readString();
		amount = packetbuffer.readInt();
	}
}
