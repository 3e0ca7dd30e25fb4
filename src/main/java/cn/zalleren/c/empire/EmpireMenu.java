/*
 * Builds the in-game menu bar: a status image with the count button hanging just below it and four
 * buttons along its top, all reporting clicks to onClick. Each click plays sound 24 and is then
 * dispatched by sender: chat opens the chat panel, auto and quit act on the parent screen,
 * settings opens the settings screen. The count button toggles the room's countCheck while
 * counterRemaining is positive; otherwise it looks up a goods entry and asks through MessageBox,
 * whose confirm button then sends a BuyRequest.
 */
package cn.zalleren.c.empire;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.net.command.lobby.BuyRequest;

import com.umeng.analytics.MobclickAgent;

public class EmpireMenu extends Sprite implements ClickListener {

	ImageSprite[] buttonRow = new ImageSprite[5];
	ImageSprite cardsLabel;
	ImageSprite iconLabel;
	Button3 button;
	TextLabel2 frame;
	BasePopup parentScreen;

	ImageSprite statusLabel;
	Button3 countButton;
	Button3 autoButton;
	Button3 quitButton;
	Button3 chatButton;
	Button3 settingButton;

	private GoodsInfo bundle;

	public EmpireMenu(BasePopup screen) {
		parentScreen = screen;

		statusLabel = new ImageSprite("empire/status.png");
		statusLabel.touch.register(this);
		addChild(statusLabel);
		setWidth(statusLabel.getWidth());
		// 40 extra pixels below the status image leave room for the count button, placed 1 pixel
		// above the image's bottom edge.
		setHeight(statusLabel.getHeight() + 40);

		countButton = new Button3("empire/count.png", "empire/count1.png");
		countButton.setX((statusLabel.getWidth() - countButton.getWidth()) / 2);
		countButton.setY(statusLabel.getHeight() - 1);
		countButton.touch.register(this);
		addChild(countButton);

		autoButton = new Button3("empire/auto.png", "empire/auto1.png");
		autoButton.setX(80);
		autoButton.setY(3);
		autoButton.touch.register(this);
		addChild(autoButton);

		quitButton = new Button3("empire/quit.png", "empire/quit1.png");
		quitButton.setX(17);
		quitButton.setY(3);
		quitButton.touch.register(this);
		addChild(quitButton);

		chatButton = new Button3("empire/chat.png", "empire/chat1.png");
		chatButton.setX(260);
		chatButton.setY(3);
		chatButton.touch.register(this);
		addChild(chatButton);

		settingButton = new Button3("empire/setting.png", "empire/setting1.png");
		settingButton.setX(323);
		settingButton.setY(3);
		settingButton.touch.register(this);
		addChild(settingButton);
	}

	@Override
	public boolean onClick(Sprite sender, int x, int y) {

		EmpireRoom.playSound(24);

		if (sender == chatButton) {
			ChatPanel.show();
			MobclickAgent.onEvent(GameEngine.activity, "ChatShow");
		}
		else if (sender == autoButton) {
			if (parentScreen != null) {
				// auto calls onEnter and quit calls onReset on the parent screen; with no parent
				// both do nothing.
				parentScreen.onEnter();
			}
		} else if (sender == quitButton) {
			if (parentScreen != null) {
				parentScreen.onReset();
			}
		} else if (sender == settingButton) {
			SettingsScreen.open();
		} else if (sender == MessageBox.confirmButton) {
			// 记牌器购买确认
			if (MessageBox.state == 102 && bundle != null) {
				// Only a confirm after the prompt that set state 102, with a bundle found, sends
				// the request; the reported event depends on GameData.isFirstDay.
				BuyRequest request = new BuyRequest(8, 24, (short) 1);
				HallApp.instance().send(request);
				if (GameData.isFirstDay()) {
					MobclickAgent.onEvent(GameEngine.activity, "NewBuyCount");
				} else {
					MobclickAgent.onEvent(GameEngine.activity, "BuyCount");
				}
			}
		} else if (sender == countButton) {
			// parentScreen must be an EmpireRoom here or the cast throws.
			EmpireRoom room = (EmpireRoom)parentScreen;
			if (GameData.userInfo.counterRemaining <= 0) {
				// Takes the first goods with category 28, reward amount 1 and an id present as a
				// string key in taskTable; if none matches, bundle keeps any value found on an
				// earlier click.
				for (GoodsInfo goods : GameData.goodsList) {
					if (goods.category == 28 && goods.rewardAmount == 1
							&& GameData.taskTable.containsKey(goods.goodsId + "")) {
						bundle = goods;
						break;
					}
				}
				if (bundle != null) {
					// priceFen / 100 is integer division, so a price of 600 shows as 6.
					MessageBox.show("您的记牌器用完了，是否使用" + bundle.priceFen / 100 + "元购买记牌器(2天)？",
							this, -1, true);
					MessageBox.state = 102;
					MobclickAgent.onEvent(GameEngine.activity, "BuyCountShow");
				} else {
					MessageBox.show(
							"对不起，您还没有记牌器，无相应商品信息，请到商店购买需要的道具",
							this, -1, false);
				}
			} else {
				// Toggles the room's checkbox, then disables the count button; nothing here
				// enables it again.
				room.countCheck.setChecked(!room.countCheck.isChecked());
				countButton.setEnabled(false);
			}
			MobclickAgent.onEvent(GameEngine.activity, "ClickCount");
		}

		return true;
	}

}
