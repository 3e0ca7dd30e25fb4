/*
 * Shows the consecutive-login reward board: a message with the reward for the current streak, plus
 * five day cards whose image, text colours and VIP flag follow a per-day flag. show must run
 * first, because the constructor reads the static loginDays, rewardClaimed and rewardAmounts that
 * show fills. show then builds a new instance, opens it and sets visible. hide closes the screen
 * only when this panel is on top. The close button or Back closes it and clears visible.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;

public class DaywardPanel extends Screen implements ClickListener {
 
	ClickListener listener;
	static int loginDays;
	private static final int DAY_COUNT = 5;
	public static DaywardPanel instance;
	ImageSprite background;
	TextLabel2 messageLabel, amountLabel, dayLabel;
	ImageSprite dayCard,vipFlag;
	static boolean[] rewardClaimed;
	static short[] rewardAmounts;
	public static Button2 closeButton;

	final static int backgroundX = 101;
	final static int backgroundY = 77;
	int[] dayCardX = { 122, 239, 356, 471, 590 };
	int[] dayLabelX = { 127, 244, 361, 476, 595 };
	int[] titleX = { 280, 378, 468, 559, 657 };
	int[] titleY = { 225, 339, 223, 339, 223 };
	int cardWidth = 20, cardHeight = 43, cardGap = 5, cardY = 70;
	String[] dayLabels = { "第一天", "第二天", "第三天", "第四天", "第五天+" };
	public static boolean visible = false;

	private DaywardPanel() {
		super(0x9F000000);
		background = new ImageSprite("dayward/daywardback.png");
		background.setX(backgroundX);
		background.setY(backgroundY);
		addChild(background);

		// The reward index is the streak minus one, capped at 4: 3 days reads rewardAmounts[2] and
		// 9 days reads rewardAmounts[4]. A streak of 0 would index -1 and throw.
		messageLabel = new TextLabel2("您已经连续登录" + loginDays + "天了，获得"
				+ rewardAmounts[loginDays <= 4 ? loginDays - 1 : 4] + "金币奖励。",
				0xFFFFFFFF, 21);
		messageLabel.setX(background.getX() + (background.getWidth() - messageLabel.getWidth()) / 2);
		messageLabel.setY(152);
		addChild(messageLabel);

		for (int i = 0; i < DAY_COUNT; i++) {
			// Days whose flag is true use the avdayward image and grey text; the others use
			// unavdayward and yellow text.
			dayCard = new ImageSprite(rewardClaimed[i] ? "dayward/avdayward"
					+ i + ".png" : "dayward/unavdayward" + i + ".png");
			dayCard.setX(dayCardX[i]);
			dayCard.setY(210);
			addChild(dayCard);
			// VIP users get a flag drawn 27 pixels above each card whose flag is false.
			if(GameData.userInfo.vipTime > 0 && !rewardClaimed[i]){
				vipFlag = new ImageSprite("dayward/vipflag.png");
				vipFlag.setX(dayCardX[i] - 1);
				vipFlag.setY(dayCard.getY()-27);
				addChild(vipFlag);
			}

			String s = rewardAmounts[i] + "";
			amountLabel = new TextLabel2(s, rewardClaimed[i] ? 0xFFE6E3E3
					: 0xFFffff00, 20);
			amountLabel.setX(dayCard.getX() + (dayCard.getWidth() - amountLabel.getWidth()) / 2);
			amountLabel.setY(284);
			addChild(amountLabel);

			dayLabel = new TextLabel2(dayLabels[i] + "", rewardClaimed[i] ? 0xFFE6E3E3
					: 0xFFffff00, 25);
			dayLabel.setX(dayLabelX[i]);
			dayLabel.setY(330);
			addChild(dayLabel);
		}
		
		//添加关闭按钮
		closeButton = new Button3("setting/close.png", "setting/close1.png");
		closeButton.setX(629);
		closeButton.setY(86);
		closeButton.touch.setListener(this);
		addChild(closeButton);
		
	}

	public static void show(int days, short[] amounts) {
		loginDays = days;
		rewardClaimed = new boolean[5];
		rewardAmounts = new short[5];
		for (int i = 0; i < 5; i++) {
			// Days before the streak get false and the rest get true, so days=2 gives
			// false,false,true,true,true. amounts must hold at least five entries.
			if (i < days)
				rewardClaimed[i] = false;
			else
				rewardClaimed[i] = true;
			rewardAmounts[i] = amounts[i];
		}

		instance = new DaywardPanel();
		GameEngine.gameView.showScreen(instance);
		visible = true;

	}

	public static void hide() {
		if (instance != null) {
			// This check stops hide from closing some other screen that was opened on top of the
			// panel.
			if (GameEngine.gameView.currentScreen() == instance) {
				GameEngine.gameView.closeScreen();
			}
		}
	visible =false;
 }
 
	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if(sprite == closeButton){
			GameEngine.gameView.closeScreen();
			visible = false;
			if (closeButton != null) {
				closeButton.touch.removeListener(this);
			}
		}
		// Consumes every click by returning true.
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onClick(closeButton, 0, 0);
		}
	}
}
