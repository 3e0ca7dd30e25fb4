package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1026, shop goods. Body: short n, n × cn.zalleren.model.GoodsInfo, short m,
 * m × cn.zalleren.model.ItemRecord.
 */
public class Command1026 extends Command {

	public ArrayList goods = new ArrayList();
	public ArrayList items = new ArrayList();

	public Command1026() {
		super(CMD_1026);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, goods);
		Rows.write(buffer, items);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		goods = Rows.read(buffer, "cn.zalleren.model.GoodsInfo");
		items = Rows.read(buffer, "cn.zalleren.model.ItemRecord");
	}
}
