/*
 * Shows a five-day login reward board. show() first fills the static values and unclaimed arrays,
 * then builds the dialog, whose constructor reads them, so the arrays must be filled before
 * construction. Each day gets an icon, a value label and a day label, all placed from that day's
 * base position. hide() pops the dialog only when it is on top and clears the showing flag. The
 * close button and the back key pop it directly.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class DayRewardDialog extends Screen implements ClickListener {

	private static final int DAY_COUNT = 5;
	public static DayRewardDialog instance;
	public static Button2 closeButton;
	public static boolean showing = false;
	ClickListener touchListener;
	/**
	 * xPos and yPos give each day's base point, and the value and day labels are offset from it by
	 * (distX,distY) and (dist2X,dist2Y).
	 */
	int[] xPos = { 128, 240, 350, 475, 580 };
	int[] yPos = { 290, 320, 240, 260, 180 };
	int distX = 20;
	int distY = 43;
	int dist2X = 5;
	int dist2Y = 70;
	String[] texts = new String[] { "第一天", "第二天", "第三天", "第四天", "第五天+" };

	static short[] values;
	static boolean[] unclaimed;

	TextLabel2 valueLabel, dayLabel;
	ImageSprite dayIcon, background;

	private DayRewardDialog() {
		super(0x9F000000);

		background = new ImageSprite("hall/daywardback.png");
		background.setX(110);
		background.setY(70);
		addChild(background);

		for (int i = 0; i < DAY_COUNT; i++) {
			dayIcon = new ImageSprite(unclaimed[i] ? "hall/avdayward.png"
					: "hall/unavdayward.png");
			dayIcon.setX(xPos[i]);
			dayIcon.setY(yPos[i]);
			addChild(dayIcon);

			String valueString = values[i] + "";
			valueLabel = new TextLabel2(valueString,
					unclaimed[i] ? 0xFFFF0000 : 0xFF888888, 17);
			valueLabel.setX(xPos[i] + distX
					+ (valueString.length() == 4 ? -2 : 0));
			valueLabel.setY(yPos[i] + distY);
			addChild(valueLabel);

			dayLabel = new TextLabel2(texts[i], 0xFFFFFFFF, 23);
			dayLabel.setX(xPos[i] + dist2X);
			dayLabel.setY(yPos[i] + dist2Y);
			addChild(dayLabel);
		}

		closeButton = new Button3("msgbox/close0.png", "msgbox/close0.png");
		closeButton.setX(600);
		closeButton.setY(80);
		closeButton.clickListeners.add(this);
		addChild(closeButton);
	}

	/**
	 * dayValue needs at least DAY_COUNT entries, or the copy throws. When dayClaimed is 0 or less,
	 * every day is marked unclaimed (red label); when it is 5 or more, none are.
	 */
	public static void show(int dayClaimed, short[] dayValue) {
		unclaimed = new boolean[DAY_COUNT];
		values = new short[DAY_COUNT];
		for (int i = 0; i < DAY_COUNT; i++) {
			if (i < dayClaimed) {
				unclaimed[i] = false;
			} else {
				unclaimed[i] = true;
			}
			values[i] = dayValue[i];
		}
		instance = new DayRewardDialog();
		GameEngine.gameView.pushScreen(instance);
		showing = true;
	}

	public static void hide() {
		// Checking the top screen keeps hide() from popping some other screen pushed above this
		// one.
		if (instance != null && GameEngine.gameView.getTopScreen() == instance)
			GameEngine.gameView.popScreen();
		showing = false;
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		boolean needClose = false;

		if (sprite == closeButton) {
			needClose = true;
		}

		if (needClose) {
			GameEngine.gameView.popScreen();
			if (closeButton != null) {
				closeButton.clickListeners.remove(this);
			}
		}

		return true;
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onClick(closeButton, 0, 0);
		}
	}
}
