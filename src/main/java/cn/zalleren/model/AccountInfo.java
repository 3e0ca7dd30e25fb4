package cn.zalleren.model;

public class AccountInfo implements Packable {
	public String deviceKey;
	public String userName;
	public String password;
	public String nickname;
	public String avatar;
	public String token;
	public boolean rememberMe;
	public String extraData;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeString(userName);
		packetbuffer.writeString(password);
		packetbuffer.writeString(nickname);
		packetbuffer.writeString(avatar);
		packetbuffer.writeString(token);
		packetbuffer.writeBoolean(rememberMe);
		packetbuffer.writeString(deviceKey);
		packetbuffer.writeWideString(extraData);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		userName = packetbuffer.readString();
		password = packetbuffer.readString();
		nickname = packetbuffer.readString();
		avatar = packetbuffer.readString();
		token = packetbuffer.readString();
		rememberMe = packetbuffer.readBoolean();
		deviceKey = packetbuffer.readString();
		extraData = packetbuffer.readWideString();
	}
}
