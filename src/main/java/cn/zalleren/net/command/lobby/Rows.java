package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.Logger;
import cn.zalleren.model.Packable;
import cn.zalleren.model.PacketBuffer;

/**
 * A list of Packable rows on the wire: short count, then each row in its own read/write order.
 */
class Rows {

	static ArrayList read(PacketBuffer buffer, Class<? extends Packable> type) {
		ArrayList list = new ArrayList();
		int n = buffer.readShort();
		try {
			for (int i = 0; i < n; i++) {
				Packable row = type.newInstance();
				row.read(buffer);
				list.add(row);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return list;
	}

	static void write(PacketBuffer buffer, ArrayList list) {
		int n = list == null ? 0 : list.size();
		buffer.writeShort((short) n);
		for (int i = 0; i < n; i++)
			((Packable) list.get(i)).write(buffer);
	}
}
