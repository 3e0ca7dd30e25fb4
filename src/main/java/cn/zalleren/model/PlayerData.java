package cn.zalleren.model;

/** A prop definition (GameData.roomsByType, keyed by id). */
public class PlayerData implements Packable {
	public int id;
	public int type;
	public String name;
	public String icon;
	public String description;
	/** price in coins */
	public int price;
	/** coins the item gives, and the bonus given on top */
	public int gold;
	public int bonusGold;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(id);
		buffer.writeInt(type);
		buffer.writeString(name);
		buffer.writeString(icon);
		buffer.writeWideString(description);
		buffer.writeInt(price);
		buffer.writeInt(gold);
		buffer.writeInt(bonusGold);
	}

	@Override
	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		type = buffer.readInt();
		name = buffer.readString();
		icon = buffer.readString();
		description = buffer.readWideString();
		price = buffer.readInt();
		gold = buffer.readInt();
		bonusGold = buffer.readInt();
	}
}
