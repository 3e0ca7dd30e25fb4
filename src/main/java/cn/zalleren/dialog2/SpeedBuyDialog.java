/*
 * Modal offer to buy a coin package for a room. It picks the room's first goods id that GameData
 * can resolve, reads the package data from GameData.roomsByType, and builds the message, icon and
 * buttons. OK sends a BuyRequest without closing. Close or Back dismisses the dialog, and in
 * resume mode it first sends Command1537 with room -1 and returns to the hall.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.Command1537;

import com.umeng.analytics.MobclickAgent;

public class SpeedBuyDialog extends Screen implements ClickListener {

	public ImageSprite backImage;
	public ImageSprite hintImage;
	public Button2 closeButton;
	public TextLabel messageText;
	public ImageSprite iconImage;
	public TextLabel2 descLabel;
	public Button2 okButton;
	/**
	 * Set from enterOrResume; it selects the wording 继续 over 进入 and makes closing also leave the
	 * room.
	 */
	public boolean resume;
	public GoodsInfo goods = null;

	public SpeedBuyDialog(RoomData room, boolean enterOrResume) {
		super(0x9f000000);

		// The loop stops at the first id that findGoodsById resolves; for ids {7, 9} where only 9
		// resolves, goods ends up as 9's entry.
		for (int i = 0; i < room.goodsIds.length; i++) {
			goods = GameData.findGoodsById(room.goodsIds[i]);
			if (goods != null)
				break;
		}

		resume = enterOrResume;

		backImage = new ImageSprite("msgbox/back0.png");
		backImage.setX(111);
		backImage.setY(46);
		addChild(backImage);

		hintImage = new ImageSprite("msgbox/hint0.png");
		hintImage.setX(136);
		hintImage.setY(66);
		addChild(hintImage);

		closeButton = new Button3("msgbox/close0.png", "msgbox/close1.png");
		closeButton.setX(606);
		closeButton.setY(66);
		closeButton.clickListeners.add(this);
		addChild(closeButton);

		PlayerData playerData = (PlayerData) GameData.roomsByType.get(goods.goodsId);

		// The message combines GameData.pingDelay, room.minCoin, the package's gold and bonusGold,
		// and the formatted goods price.
		String text = "　　您的金币数量为" + GameData.pingDelay + "，此房间至少要" + room.minCoin + "才能"
				+ (resume ? "继续" : "进入") 	+ "游戏。购买后将立即获得" + playerData.gold + "金币，同时再额外赠送您"
				+ playerData.bonusGold + "金币。资费" + goods.formatPrice() + "元。";
		messageText = new TextLabel(backImage.getWidth() - 50, backImage.getHeight() - 100,
				5, text, 0xffffffff, 22);
		messageText.setX(136);
		messageText.setY(131);
		addChild(messageText);

		iconImage = new ImageSprite(playerData.icon);
		iconImage.setX((getWidth() - iconImage.getWidth()) / 2);
		iconImage.setY(210);
		// The icon registers this listener, but onClick has no branch for it, so an icon click
		// only returns true.
		iconImage.clickListeners.add(this);
		addChild(iconImage);

		descLabel = new TextLabel2(playerData.name, 200, -1, 0xff888888,
				2, 22);
		descLabel.setX((getWidth() - descLabel.getWidth()) / 2);
		descLabel.setY(280);
		addChild(descLabel);

		okButton = new Button3("msgbox/ok0.png", "msgbox/ok1.png");
		okButton.setX((getWidth() - okButton.getWidth()) / 2);
		okButton.setY(328);
		okButton.clickListeners.add(this);
		addChild(okButton);
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		if (target == closeButton) {

			// This sends Command1537 with roomId -1 for this user before returning to the hall;
			// when entering, closing just dismisses.
			if (resume) {
				Command1537 cmd = new Command1537();
				cmd.roomId = -1;
				cmd.userId = (int) GameData.userId;
				HallApp.getInstance().sendCommand(cmd);
				HallApp.getInstance().enterHall();
			}

			HallApp.gameView.dismiss();
		} else if (target == okButton) {
			// 购买
			BuyRequest cmd = new BuyRequest(goods.goodsId);
			HallApp.getInstance().sendCommand(cmd);
			MobclickAgent.onEvent(GameEngine.activity, "SpeedBuyOk");
		}

		return true;
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onClick(closeButton, 0, 0);
			break;
		}
	}
}
