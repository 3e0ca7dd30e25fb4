package cn.zalleren.net.command.lobby;

import java.util.Hashtable;
import java.util.Iterator;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1027, bag contents, prop id to count. Body: short n, n × (int propId, int count).
 */
public class BagInfoCommand extends Command {

	public Hashtable counts = new Hashtable();

	public BagInfoCommand() {
		super(CMD_1027);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort((short) counts.size());
		Iterator it = counts.keySet().iterator();
		while (it.hasNext()) {
			Integer propId = (Integer) it.next();
			buffer.writeInt(propId.intValue());
			buffer.writeInt(((Integer) counts.get(propId)).intValue());
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		counts.clear();
		int n = buffer.readShort();
		for (int i = 0; i < n; i++) {
			int propId = buffer.readInt();
			counts.put(Integer.valueOf(propId), Integer.valueOf(buffer.readInt()));
		}
	}
}
