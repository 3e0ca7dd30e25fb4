package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.RedeemInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1026, shop goods. Body: short n, n × cn.zalleren.model.GoodsInfo, short m,
 * m × cn.zalleren.model.ItemRecord, short k, k × cn.zalleren.model.RedeemInfo (exchange prizes),
 * str alipayMinFen, str alipayBonus, str payMode (the quick-buy settings QuickBuyDialog reads:
 * price above which Alipay is the only offer, Alipay bonus rate(s) joined by ",", "0" = plain
 * buy text).
 */
public class Command1026 extends Command {

	public ArrayList goods = new ArrayList();
	public ArrayList items = new ArrayList();
	public ArrayList prizes = new ArrayList();
	public String alipayMinFen = "0";
	public String alipayBonus = "0";
	public String payMode = "0";

	public Command1026() {
		super(CMD_1026);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, goods);
		Rows.write(buffer, items);
		Rows.write(buffer, prizes);
		buffer.writeString(alipayMinFen);
		buffer.writeString(alipayBonus);
		buffer.writeString(payMode);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		goods = Rows.read(buffer, GoodsInfo.class);
		items = Rows.read(buffer, ItemRecord.class);
		prizes = Rows.read(buffer, RedeemInfo.class);
		alipayMinFen = buffer.readString();
		alipayBonus = buffer.readString();
		payMode = buffer.readString();
	}
}
