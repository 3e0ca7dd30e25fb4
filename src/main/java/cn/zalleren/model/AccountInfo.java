/*
 * Serializes a record holding a name, icon path, description, download link, package name,
 * recommended flag, quit notice and extra text to and from a PacketBuffer. Both directions use the
 * same field order. GameData keeps a list of these in moreGames.
 */
package cn.zalleren.model;

public class AccountInfo implements Packable {
	public String quitNotice;
	public String name;
	public String iconPath;
	public String description;
	public String downloadUrl;
	public String packageName;
	public boolean recommended;
	public String extraData;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeString(name);
		packetbuffer.writeString(iconPath);
		packetbuffer.writeString(description);
		packetbuffer.writeString(downloadUrl);
		packetbuffer.writeString(packageName);
		packetbuffer.writeBoolean(recommended);
		packetbuffer.writeString(quitNotice);
		// extraData takes the two-byte length form, so unlike the other strings it is not cut at
		// 255 bytes.
		packetbuffer.writeWideString(extraData);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		name = packetbuffer.readString();
		iconPath = packetbuffer.readString();
		description = packetbuffer.readString();
		downloadUrl = packetbuffer.readString();
		packageName = packetbuffer.readString();
		recommended = packetbuffer.readBoolean();
		quitNotice = packetbuffer.readString();
		extraData = packetbuffer.readWideString();
	}
}
