/*
 * Shop goods record packed as ints and strings in a fixed order. formatPrice turns the integer
 * price, divided by 100, into display text with two decimals.
 */
package cn.zalleren.model;

import cn.zalleren.Logger;

public class GoodsInfo implements Packable {
	public int priceFen;
	public String detail;
	public int category;
	public String iconUrl;
	public String name;
	public int validDays;
	public int rewardAmount;
	public int goodsId;

	public String formatPrice() {
		// Whole amounts drop the decimals: 1200 gives "12", 1205 gives "12.05", and 1250 gives
		// "12.50".
		return priceFen % 100 == 0 ? priceFen / 100 + "" : priceFen / 100 + "."
				+ priceFen % 100 / 10 + "" + priceFen % 10;
	}

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeInt(goodsId);
		packetbuffer.writeInt(category);
		packetbuffer.writeInt(validDays);
		packetbuffer.writeInt(priceFen);
		packetbuffer.writeString(name);
		packetbuffer.writeInt(rewardAmount);
		packetbuffer.writeString(iconUrl);
		packetbuffer.writeWideString(detail);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		goodsId = packetbuffer.readInt();
		category = packetbuffer.readInt();
		validDays = packetbuffer.readInt();
		priceFen = packetbuffer.readInt();
		name = packetbuffer.readString();
		rewardAmount = packetbuffer.readInt();
		iconUrl = packetbuffer.readString();
		detail = packetbuffer.readWideString();
		// Each read logs the goods id.
		Logger.logDebug(null, "GoodsID=" + goodsId);
	}
}
