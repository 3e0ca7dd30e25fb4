package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 514, chat (type 0 text, 1 emoji, 2 phrase, 3 broadcast, 6 VIP emoji). Body: byte type,
 * int targetId, int fromId, int index, wstr text.
 */
public class ChatMessage extends Command {

	public int type;
	public int targetId;
	public int fromId;
	public int index;
	public String text;

	public ChatMessage() {
		super(CMD_514);
	}

	public ChatMessage(int type, String text) {
		this();
		this.type = type;
		this.text = text;
	}

	public ChatMessage(int type, int index) {
		this();
		this.type = type;
		this.index = index;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeByte((byte) type);
		buffer.writeInt(targetId);
		buffer.writeInt(fromId);
		buffer.writeInt(index);
		buffer.writeWideString(text);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		type = buffer.readByte();
		targetId = buffer.readInt();
		fromId = buffer.readInt();
		index = buffer.readInt();
		text = buffer.readWideString();
	}
}
