/*
 * Shows a first-recharge offer for one goods entry and lets the player buy it. showForItem looks
 * the entry up in GameData.goodsList and keeps it in the static pendingItem. The constructor reads
 * that entry for the price and for the category whose PlayerData gold is drawn as digit images.
 * The claim button sends a BuyRequest for the entry through HallApp and closes the screen, but
 * only while GameData.running is true.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.BuyRequest;

// 首次充值弹窗
public class FirstRechargeDialog extends Screen implements ClickListener {
	public static FirstRechargeDialog instance;
	/**
	 * Must be set by showForItem before the constructor runs, because the constructor dereferences
	 * it without a check.
	 */
	static GoodsInfo pendingItem;

	ImageSprite background = new ImageSprite("shop/firstrecharge.png");
	TextLabel2 priceLabel;
	Button3 claimButton;
	ImageSprite digitImage;

	public FirstRechargeDialog() {
		super(0x9f000000);
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		background.setX(400 - background.getWidth() / 2);
		background.setY(240 - background.getHeight() / 2);
		addChild(background);

		// priceFen is divided by 100 as a float, so 600 shows as "6.0".
		priceLabel = new TextLabel2("" + pendingItem.priceFen / 100.0f,
				-1, 24);
		priceLabel.setX(background.getX() + 414);
		priceLabel.setY(background.getY() + 127);
		addChild(priceLabel);

		PlayerData room = null;
		if (GameData.roomsByType.containsKey(pendingItem.category)) {
			room = (PlayerData) GameData.roomsByType.get(pendingItem.category);
		}
		if (room != null) {
			String text = new StringBuilder(String.valueOf(room.gold)).toString();

			// 每位数字用一张图片显示，右对齐
			for (int i = 0; i < text.length(); i++) {
				digitImage = new ImageSprite("shop/" + text.charAt(i) + ".png");

				digitImage.setWidth(digitImage.getWidth());
				digitImage.setHeight(digitImage.getHeight());
				// For gold 1500 the four digits land at bgX+414, 433, 452 and 471, so the last
				// digit ends near bgX+490 whatever the length.
				digitImage.setX((background.getX() + 490)
						- (text.length() - i) * 19);
				digitImage.setY(background.getY() + 211);
				addChild(digitImage);
			}
		}

		claimButton = new Button3(GameEngine
				.createTextureFromPath("hall/quickstart0.png"),
				GameEngine.createTextureFromPath("hall/quickstart1.png"), "立即领取",
				-1, 22);
		claimButton.setX(background.getX() + 371);
		claimButton.setY(background.getY() + 249);
		claimButton.clickHandler.setListener(this);
		addChild(claimButton);
	}

	public static void showForItem(int goodsId) {
		// Each element is tried in turn, and if none matches, the last pass sets pendingItem to
		// null. With an empty list the loop never runs and the previous pendingItem is kept.
		for (int i = 0; i < GameData.goodsList.size(); i++) {
			pendingItem = (GoodsInfo) GameData.goodsList.get(i);
			if (pendingItem.goodsId == goodsId) {
				break;
			}
			if (i == GameData.goodsList.size() - 1) {
				pendingItem = null;
			}
		}
		if (pendingItem != null) {
			instance = new FirstRechargeDialog();
			GameEngine.gameView.showScreen(instance);
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int dx, int dy) {
		if (sprite == claimButton
				&& GameData.running) {
			if (pendingItem != null) {
				ItemRecord task = (ItemRecord) GameData.taskTable
						.get(new StringBuilder(String.valueOf(pendingItem.goodsId)).toString());
				BuyRequest cmd = new BuyRequest(pendingItem.goodsId,
						pendingItem.category, (short) 1);
				HallApp.instance().send(cmd);
			} else {
				Logger.logDebug(null, "未取到首充商品数据");
			}
			// Cleared after any claim attempt, so further clicks on the button do nothing while
			// the flag stays false.
			GameData.running = false;

			GameEngine.gameView.closeScreen();
		}
		return false;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case 4:
			GameEngine.gameView.closeScreen();
			break;
		}
	}
}
