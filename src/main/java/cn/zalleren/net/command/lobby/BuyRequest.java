package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1028, buy goods (payChannel 127 = Alipay, 0 = default). Body: int goodsId, int category,
 * short count, int payChannel.
 */
public class BuyRequest extends Command {

	public int goodsId;
	public int category;
	public short count = 1;
	public int payChannel;

	public BuyRequest() {
		super(CMD_1028);
	}

	public BuyRequest(int goodsId) {
		this();
		this.goodsId = goodsId;
	}

	public BuyRequest(int goodsId, int category, short count) {
		this();
		this.goodsId = goodsId;
		this.category = category;
		this.count = count;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(goodsId);
		buffer.writeInt(category);
		buffer.writeShort(count);
		buffer.writeInt(payChannel);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		goodsId = buffer.readInt();
		category = buffer.readInt();
		count = buffer.readShort();
		payChannel = buffer.readInt();
	}
}
