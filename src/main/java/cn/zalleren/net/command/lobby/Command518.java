package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 518, claim mail attachments. Body: int count, count × long mail id.
 */
public class Command518 extends Command {

	public ArrayList ids = new ArrayList();
	public int count;

	public Command518() {
		super(CMD_518);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(count);
		for (int i = 0; i < count; i++)
			buffer.writeLong(((Long) ids.get(i)).longValue());
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		count = buffer.readInt();
		ids.clear();
		for (int i = 0; i < count; i++)
			ids.add(Long.valueOf(buffer.readLong()));
	}
}
