package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;
import java.util.HashMap;
import java.util.Map;

/** Online count per room: short n, n x (int roomId, int count). */
public class Command1282 extends Command {
	public HashMap<Integer, Integer> roomCounts = new HashMap<Integer, Integer>();

	public Command1282() {
		super(CMD_1282);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort((short) roomCounts.size());
		for (Map.Entry<Integer, Integer> e : roomCounts.entrySet()) {
			buffer.writeInt(e.getKey().intValue());
			buffer.writeInt(e.getValue().intValue());
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		roomCounts.clear();
		int n = buffer.readShort();
		for (int i = 0; i < n; i++) {
			int roomId = buffer.readInt();
			roomCounts.put(roomId, buffer.readInt());
		}
	}
}
