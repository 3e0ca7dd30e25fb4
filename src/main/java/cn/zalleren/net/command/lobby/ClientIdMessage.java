package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Id 276, the push client id: str clientId. */
public class ClientIdMessage extends Command {
	public String clientId;

	public ClientIdMessage() {
		super(CMD_276);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(clientId);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		clientId = buffer.readString();
	}
}
