/*
 * Modal settings panel with two on/off toggles, one for sound effects and one for background
 * music; their states persist in Prefs under MUSIC_KEY and MUSIC_BACK_KEY. show() builds a fresh
 * panel each time, copies the saved preferences onto the toggles and displays it through
 * GameEngine.gameView. A toggle click writes the new state at once and stops or starts audio on
 * HallApp's gameView2 when it exists. The close button or Back dismisses the panel and unhooks
 * this listener from its buttons.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.Button3;
import cn.zalleren.prefs.Prefs;

import com.umeng.analytics.MobclickAgent;

public class SettingsLayer extends Screen implements ClickListener {

	public static final String MUSIC_KEY = "music";
	public static final String MUSIC_BACK_KEY = "musicback";
	public static SettingsLayer instance;

	ImageSprite frameBack = new ImageSprite("setting/frameback.png");
	ImageSprite settingIcon;
	ImageSprite frameInner;
	ImageSprite musicIcon;
	ImageSprite backMusicIcon;

	/**
	 * These controls are static and reassigned by every constructor call, so they refer to the
	 * most recently built panel.
	 */
	static TabButton musicToggle;
	static TabButton backMusicToggle;
	public static Button2 closeButton;

	ClickListener callback;;
	TextLabel titleLabel;

	private SettingsLayer() {
		super(0x9f000000);

		frameBack.setX(171);
		frameBack.setY(86);
		addChild(frameBack);

		settingIcon = new ImageSprite("setting/setting.png");
		settingIcon.setX(196);
		settingIcon.setY(106);
		addChild(settingIcon);

		frameInner = new ImageSprite("setting/framebackinner.png");
		frameInner.setX(192);
		frameInner.setY(156);
		addChild(frameInner);

		musicIcon = new ImageSprite("setting/music.png");
		musicIcon.setX(215);
		musicIcon.setY(194);
		addChild(musicIcon);

		musicToggle = new TabButton(150, 50, 1, "setting/closebtn.png",
				"setting/openbtn.png", 2, 50, this);
		musicToggle.setX(395);
		musicToggle.setY(198);
		musicToggle.clickListeners.add(this);
		addChild(musicToggle);

		backMusicIcon = new ImageSprite("setting/backmusic.png");
		backMusicIcon.setX(215);
		backMusicIcon.setY(284);
		addChild(backMusicIcon);

		backMusicToggle = new TabButton(150, 50, 1, "setting/closebtn.png",
				"setting/openbtn.png", 2, 50, this);
		backMusicToggle.setX(395);
		backMusicToggle.setY(287);
		backMusicToggle.clickListeners.add(this);
		addChild(backMusicToggle);

		// 关闭按钮
		closeButton = new Button3("setting/close.png", "setting/close.png");
		closeButton.setX(520);
		closeButton.setY(102);
		closeButton.clickListeners.add(this);
		addChild(closeButton);

	}

	/**
	 * The static readers let other code query the saved audio settings without opening the panel.
	 */
	public static boolean isBackMusicOn() {
		return Prefs.instance.getBoolean(MUSIC_BACK_KEY);
	}

	public static boolean isMusicOn() {
		return Prefs.instance.getBoolean(MUSIC_KEY);
	}

	public static void show() {
		Sprite.resetTouch();
		// The constructor must run first because it creates the static toggles that the select
		// calls below use.
		instance = new SettingsLayer();

		if (Prefs.instance.getBoolean(MUSIC_KEY)) {
			// Index 0 is selected only when the saved flag is true, matching onClick, which stores
			// getStates()[0] as the flag.
			musicToggle.select(0);
		}

		if (Prefs.instance.getBoolean(MUSIC_BACK_KEY)) {
			backMusicToggle.select(0);
		}

		GameEngine.gameView.show(instance);
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		if (target == musicToggle) {
			boolean[] s = musicToggle.getStates();
			Prefs.instance.putBoolean(MUSIC_KEY, s[0]);
			// Turning effects off stops sounds already playing, while turning them on starts
			// nothing.
			if (!s[0]) {
				if (HallApp.getInstance().gameView2 != null) {
					HallApp.getInstance().gameView2.stopSounds();
				}
			}
			MobclickAgent.onEvent(GameEngine.activity, "SetVoice");
		} else if (target == backMusicToggle) {
			boolean[] s = backMusicToggle.getStates();
			Prefs.instance.putBoolean(MUSIC_BACK_KEY, s[0]);

			// Background music reacts both ways: off stops it and on starts playback immediately.
			if (HallApp.getInstance().gameView2 != null) {
				if (!s[0]) {
					HallApp.getInstance().gameView2.stopBackgroundMusic();
				} else {
					HallApp.getInstance().gameView2.playBackgroundMusic();
				}
			}
			MobclickAgent.onEvent(GameEngine.activity, "SetVoice");
		} else if (target == closeButton) {
			// The listeners are removed after dismissing, so the old panel's buttons no longer
			// call back into it.
			GameEngine.gameView.dismiss();

			if (closeButton != null)
				closeButton.clickListeners.remove(this);
			if (musicToggle != null)
				musicToggle.clickListeners.remove(this);
			if (backMusicToggle != null)
				backMusicToggle.clickListeners.remove(this);
		}

		return true;
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through the close-button path, so both exits do the same cleanup.
			onClick(closeButton, 0, 0);
			break;
		}
	}
}
