package cn.zalleren.model;

/** A prize that can be exchanged (GameData.prizes). requirements is "id:num;id:num". */
public class RedeemInfo implements Packable {
	public int id;
	public int propId;
	public String name;
	public String description;
	public String requirements;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(id);
		buffer.writeInt(propId);
		buffer.writeString(name);
		buffer.writeWideString(description);
		buffer.writeString(requirements);
	}

	@Override
	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		propId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readWideString();
		requirements = buffer.readString();
	}
}
