package cn.zalleren.net.command.match;

import java.util.ArrayList;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match ranking, same both ways: int param, short n, n x Row in ConfigInfo's layout (the request sends none). */
public class Command1573 extends Command {
	public int param;
	public ArrayList<Row> rows = new ArrayList<Row>();

	/** One ranking row, the fields of the model.ConfigInfo a handler fills. */
	public static class Row {
		public String serverName;
		public int port;
		public int maxOnline;
		public int status;
		public int weight;
	}

	public Command1573() {
		super(CMD_1573);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(param);
		buffer.writeShort((short) rows.size());
		for (int i = 0; i < rows.size(); i++) {
			Row r = rows.get(i);
			buffer.writeString(r.serverName);
			buffer.writeInt(r.port);
			buffer.writeInt(r.maxOnline);
			buffer.writeInt(r.status);
			buffer.writeInt(r.weight);
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		param = buffer.readInt();
		rows.clear();
		int count = buffer.readShort();
		for (int i = 0; i < count; i++) {
			Row r = new Row();
			r.serverName = buffer.readString();
			r.port = buffer.readInt();
			r.maxOnline = buffer.readInt();
			r.status = buffer.readInt();
			r.weight = buffer.readInt();
			rows.add(r);
		}
	}
}
