package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.PlayerInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 516, rank list request and reply. Body: int type, short start, short count, int myRank,
 * short n, n × cn.zalleren.model.PlayerInfo.
 */
public class Command516 extends Command {

	public int type;
	public short start;
	public short count;
	public int myRank;
	public ArrayList players = new ArrayList();

	public Command516() {
		super(CMD_516);
	}

	public Command516(int type, short start, short count) {
		this();
		this.type = type;
		this.start = start;
		this.count = count;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(type);
		buffer.writeShort(start);
		buffer.writeShort(count);
		buffer.writeInt(myRank);
		Rows.write(buffer, players);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		type = buffer.readInt();
		start = buffer.readShort();
		count = buffer.readShort();
		myRank = buffer.readInt();
		players = Rows.read(buffer, PlayerInfo.class);
	}
}
