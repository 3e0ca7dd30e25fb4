/*
 * Full-screen shop built once from GameData.goodsList. It has a background, a back button, a title
 * and column headings, then one ShopItemView per goods entry in list order. The back button and
 * the Back key both return to the hall, and purchase clicks are handled inside each row.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;

import java.util.Vector;

public class ShopLayer extends Screen implements ClickListener {
	ImageSprite background = new ImageSprite("hall/back_sub.jpg");
	Button3 backButton;

	ImageSprite titleImage;
	TextLabel2 goodsLabel;
	TextLabel2 priceLabel;
	TextLabel2 extraLabel;

	Vector shopItems = new Vector();

	public ShopLayer() {
		// The screen takes the background image's size.
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);

		backButton = new Button3(
				GameEngine.createTextureFromPath("hall/back0.png"),
				GameEngine.createTextureFromPath("hall/back1.png"), null);
		backButton.setX(36);
		backButton.setY(8);
		backButton.clickListeners.add(this);
		addChild(backButton);

		titleImage = new ImageSprite("shop/title.png");
		titleImage.setX(361);
		titleImage.setY(10);
		addChild(titleImage);

		goodsLabel = new TextLabel2("物品", -1, 25);
		goodsLabel.setX(188);
		goodsLabel.setY(96);
		addChild(goodsLabel);

		priceLabel = new TextLabel2("价格", -1, 25);
		priceLabel.setX(478);
		priceLabel.setY(96);
		addChild(priceLabel);

		// Rows are read when the layer is constructed, so later changes to goodsList need a new
		// ShopLayer.
		for (int i = 0; i < GameData.goodsList.size(); i++) {
			GoodsInfo goods = (GoodsInfo) GameData.goodsList.get(i);

			ShopItemView itemView = new ShopItemView(goods);
			itemView.setX(17);
			// Rows step by 66, the height each ShopItemView sets, so they touch without
			// overlapping; row 2 starts at 130+132 = 262.
			itemView.setY(130 + (66) * i);
			addChild(itemView);
		}
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		if (target == backButton) {
			HallApp.getInstance().enterHall();
		}

		return true;
	};

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			HallApp.getInstance().enterHall();
			break;
		}
	}
}
