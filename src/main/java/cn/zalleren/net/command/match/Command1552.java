package cn.zalleren.net.command.match;

import java.util.ArrayList;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/** Match details of the match rooms: short n, n x Match (field order below; goodsIds as short n, n x int). */
public class Command1552 extends Command {
	public ArrayList<Match> matches = new ArrayList<Match>();

	/** Details of one match room (the room itself comes in Command1281). */
	public static class Match {
		public int roomId;
		public String feeConfig;
		public String rules;
		public String rewardText;
		public String signupStart;
		public String signupEnd;
		public String startTime;
		public String endTime;
		public short startPlayerCount;
		/** goods offered for a quick buy between rounds */
		public int[] goodsIds = new int[0];
	}

	public Command1552() {
		super(CMD_1552);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeShort((short) matches.size());
		for (int i = 0; i < matches.size(); i++) {
			Match m = matches.get(i);
			buffer.writeInt(m.roomId);
			buffer.writeString(m.feeConfig);
			buffer.writeString(m.rules);
			buffer.writeString(m.rewardText);
			buffer.writeString(m.signupStart);
			buffer.writeString(m.signupEnd);
			buffer.writeString(m.startTime);
			buffer.writeString(m.endTime);
			buffer.writeShort(m.startPlayerCount);
			writeInts(buffer, m.goodsIds);
		}
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		matches.clear();
		int count = buffer.readShort();
		for (int i = 0; i < count; i++) {
			Match m = new Match();
			m.roomId = buffer.readInt();
			m.feeConfig = buffer.readString();
			m.rules = buffer.readString();
			m.rewardText = buffer.readString();
			m.signupStart = buffer.readString();
			m.signupEnd = buffer.readString();
			m.startTime = buffer.readString();
			m.endTime = buffer.readString();
			m.startPlayerCount = buffer.readShort();
			m.goodsIds = readInts(buffer);
			matches.add(m);
		}
	}
}
