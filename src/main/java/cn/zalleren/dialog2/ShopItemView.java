/*
 * One 764 by 66 row of the shop. It looks up display data for a GoodsInfo in GameData.roomsByType,
 * uses a placeholder when none is found, and lays out icon, name, description, price and buy
 * button. Pressing buy logs an analytics event and opens a MessageBox confirmation with this row
 * as listener. Only a click on MessageBox.okButton sends the BuyRequest.
 */
package cn.zalleren.dialog2;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.Logger;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.BuyRequest;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShopItemView extends Sprite implements ClickListener {
	ImageSprite iconImage;
	ImageSprite divider;

	TextLabel2 nameLabel;
	TextLabel2 descLabel;
	TextLabel2 priceLabel;
	Button3 buyButton;

	PlayerData itemInfo;

	GoodsInfo goods;

	public ShopItemView(GoodsInfo goods) {
		setWidth(764);
		setHeight(66);

		this.goods = goods;

		itemInfo = (PlayerData) GameData.roomsByType.get(goods.goodsId);
		// A missing entry gets a placeholder carrying the goods id, so the row and the analytics
		// params still have an id, name and icon.
		if (itemInfo == null) {
			Logger.logDebug(null, "prop=null,goods.ID="+goods.goodsId);

			itemInfo = new PlayerData();
			itemInfo.id = goods.goodsId;
			itemInfo.icon = "shop/icon0.png";
			itemInfo.name = "道具名称";
			itemInfo.description = "暂未获取到该道具属性，请重新登录后查看";
		}

		Logger.logDebug(null, "IconUrl="+itemInfo.icon);
		// If the icon cannot be loaded, the row is built without it instead of failing.
		try {
			iconImage = new ImageSprite(itemInfo.icon);
			iconImage.setX(15);
			iconImage.setY((getHeight() - iconImage.getHeight()) / 2);
			addChild(iconImage);
		} catch (Exception ex) {

		}

		divider = new ImageSprite("shop/line.png");
		divider.setX(0);
		divider.setY(0);
		addChild(divider);

		nameLabel = new TextLabel2(itemInfo.name, -1, 20);
		nameLabel.setX(128);
		// Name and description get equal margins. With a 20-tall label, the name's y is
		// (66-40)*2/5 = 10 and the description's y is 66-10-20 = 36.
		nameLabel.setY((getHeight() - nameLabel.getHeight() * 2) * 2 / 5);
		addChild(nameLabel);

		descLabel = new TextLabel2(itemInfo.description, 0xff31b1ff, 20);
		descLabel.setX(128);
		descLabel.setY(getHeight() - (getHeight() - descLabel.getHeight() * 2) * 2 / 5 - descLabel.getHeight());
		addChild(descLabel);

		priceLabel = new TextLabel2(formatPrice(goods.priceFen), -1, 20);
		// The price is right-aligned so that it ends at x 510 whatever its width.
		priceLabel.setX(510 - priceLabel.getWidth());
		priceLabel.setY((getHeight() - priceLabel.getHeight()) / 2);
		addChild(priceLabel);

		buyButton = new Button3("shop/buy0.png", "shop/buy1.png");
		buyButton.setX(622);
		buyButton.setY((getHeight() - buyButton.getHeight()) / 2);
		buyButton.clickListeners.add(this);
		addChild(buyButton);
	}

	/**
	 * Fen are split into yuan and two digits: 1250 gives ¥12.50 and 5 gives ¥0.05.
	 */
	private String formatPrice(int priceFen) {
		return "¥" + priceFen / 100 + "." + priceFen % 100 / 10 + priceFen % 10;
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		if (target == MessageBox.okButton) {
			BuyRequest cmd = new BuyRequest(goods.goodsId);
			HallApp.getInstance().sendCommand(cmd);

			HashMap params = new HashMap();
			params.put("type", itemInfo.id + "");
			params.put("quantity", "1");// 道具数量
			MobclickAgent.onEvent(GameEngine.activity,
					GameData.isFirstDay() ? "NewBuy" : "Buy", params);

		} else if (target == buyButton) {

			// 统计购买道具
			HashMap params = new HashMap();
			params.put("type", itemInfo.id + "");
			// Quantity 0 marks opening the confirmation; the confirmed purchase above logs
			// quantity 1.
			params.put("quantity", "0");// 道具数量
			MobclickAgent.onEvent(GameEngine.activity,
					GameData.isFirstDay() ? "NewBuy" : "Buy", params);
			// 显示确认对话框，然后发送请求

			MessageBox.show("恭喜您选择购买" + itemInfo.name + "\r\n" + goods.name + "\r\n"
					+ "价格为" + formatPrice(goods.priceFen), this);
		}

		return true;
	}
}
