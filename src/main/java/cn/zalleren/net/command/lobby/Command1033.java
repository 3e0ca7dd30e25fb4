package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1033, pay order: sent by the server, returned with orderId and payStatus. Body:
 * str productId, str cpParams, int totalFen, int quantity, int goodsId, str orderId,
 * wstr payStatus, int payChannel (the BuyRequest's channel: 127 = Alipay, 0 = by the operator).
 * cpParams is the server's order number; orderId is the pay channel's.
 */
public class Command1033 extends Command {

	public static String publicKey;
	public static String appId;
	public static String notifyUrl;

	public String productId;
	public String cpParams;
	public int totalFen;
	public int quantity;
	public int goodsId;
	public String orderId;
	public String payStatus;
	public int payChannel;

	public Command1033() {
		super(CMD_1033);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeString(productId);
		buffer.writeString(cpParams);
		buffer.writeInt(totalFen);
		buffer.writeInt(quantity);
		buffer.writeInt(goodsId);
		buffer.writeString(orderId);
		buffer.writeWideString(payStatus);
		buffer.writeInt(payChannel);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		productId = buffer.readString();
		cpParams = buffer.readString();
		totalFen = buffer.readInt();
		quantity = buffer.readInt();
		goodsId = buffer.readInt();
		orderId = buffer.readString();
		payStatus = buffer.readWideString();
		payChannel = buffer.readInt();
	}
}
