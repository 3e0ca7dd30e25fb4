/*
 * Status bar built from one image with four buttons at fixed x offsets. It listens on the image
 * and each button and routes clicks through onClick. Its size is taken from the image.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Sprite;

public class StatusBar extends Sprite implements ClickListener {
	cn.zalleren.dialog.BasePopup owner;
	cn.zalleren.engine.ImageSprite statusIcon;
	cn.zalleren.engine.Button3 exitButton;
	cn.zalleren.engine.Button3 autoButton;
	cn.zalleren.engine.Button3 chatButton;
	cn.zalleren.engine.Button3 settingButton;
	cn.zalleren.engine.TextLabel2 timerLabel;
	cn.zalleren.engine.ImageSprite leftHead;
	cn.zalleren.engine.ImageSprite rightHead;
	cn.zalleren.engine.ImageSprite[] roleIcons = new cn.zalleren.engine.ImageSprite[5];

	public StatusBar(cn.zalleren.dialog.BasePopup owner) {
		super();

		this.owner = owner;
		statusIcon = new cn.zalleren.engine.ImageSprite("ddz/status.png");
		statusIcon.listeners.add(this);
		addChild(statusIcon);

		setWidth(statusIcon.getWidth());

		setHeight(statusIcon.getHeight());

		exitButton = new cn.zalleren.engine.Button3("ddz/exit.png",
				"ddz/exit.png");
		exitButton.setX(40);
		exitButton.listeners.add(this);
		addChild(exitButton);

		autoButton = new cn.zalleren.engine.Button3("ddz/auto.png",
				"ddz/auto.png");
		autoButton.setX(116);
		autoButton.listeners.add(this);
		addChild(autoButton);

		chatButton = new cn.zalleren.engine.Button3("ddz/chat.png",
				"ddz/chat.png");
		chatButton.setX(298);
		chatButton.listeners.add(this);
		addChild(chatButton);

		settingButton = new cn.zalleren.engine.Button3("ddz/setting.png",
				"ddz/setting.png");
		settingButton.setX(374);
		settingButton.listeners.add(this);
		addChild(settingButton);
		
	}

	// 点击事件处理方法
	@Override
	public boolean onClick(Sprite sender, int x, int y) {
		// Auto calls owner.onEnter and exit calls owner.onReset, both skipped when there is no
		// owner. Chat and settings open through static calls. A click on the background image
		// matches no branch but still returns true.
		if (sender == chatButton) {
			ChatPanel.show();
		} else if (sender == autoButton) {
			// 点击自动按钮
			if (owner != null) {
				owner.onEnter();
			}
		} else if (sender == exitButton) {
			// 点击退出按钮
			if (owner != null) {
				owner.onReset();
			}
		} else if (sender == settingButton) {
			SettingsScreen.open();
		}
		return true;
	}

}
