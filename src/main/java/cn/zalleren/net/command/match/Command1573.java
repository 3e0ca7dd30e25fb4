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
		public String nickname;
		public int score;
		public int playState;
		public int rank;
		public int bestRank;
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
			buffer.writeString(r.nickname);
			buffer.writeInt(r.score);
			buffer.writeInt(r.playState);
			buffer.writeInt(r.rank);
			buffer.writeInt(r.bestRank);
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		param = buffer.readInt();
		rows.clear();
		int count = buffer.readShort();
		for (int i = 0; i < count; i++) {
			Row r = new Row();
			r.nickname = buffer.readString();
			r.score = buffer.readInt();
			r.playState = buffer.readInt();
			r.rank = buffer.readInt();
			r.bestRank = buffer.readInt();
			rows.add(r);
		}
	}
}
