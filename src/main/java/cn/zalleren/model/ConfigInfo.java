package cn.zalleren.model;

public class ConfigInfo implements Packable {
	public int status;
	public int port;
	public String serverName;
	public int weight;
	public int maxOnline;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeString(serverName);
		packetbuffer.writeInt(port);
		packetbuffer.writeInt(maxOnline);
		packetbuffer.writeInt(status);
		packetbuffer.writeInt(weight);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		serverName = packetbuffer.readString();
		port = packetbuffer.readInt();
		maxOnline = packetbuffer.readInt();
		status = packetbuffer.readInt();
		weight = packetbuffer.readInt();
	}
}
