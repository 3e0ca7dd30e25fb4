/*
 * A settings overlay with three tabs: sound and music toggles, an auto-pass toggle, and a grid for
 * passing on an ally's cards. Every choice is written to Prefs at once and read back through
 * static getters such as isMusicOn and getPassLimit0 to 3, so game code can query settings without
 * an open screen. open() builds a fresh instance, syncs the three static toggles from Prefs, then
 * shows it. The constructor restores the last tab by replaying a click on it. Tabs, toggles and
 * the close button are static fields that each new instance overwrites.
 */
package cn.zalleren.dialog;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.prefs.Prefs;

public class SettingsScreen extends Screen implements ClickListener {
	/**
	 * Tab ids saved under CURRENT_TAB_KEY. TAB_MUSIC is the value stored and restored for
	 * friendPassTab.
	 */
	public final static int TAB_SOUND = 0;
	public final static int TAB_MUSIC = 1;
	public final static int TAB_AUTOPASS = 2;
	/**
	 * Set by open() to the most recently built screen.
	 */
	public static SettingsScreen instance;
	public static Button2 closeButton;

	static TabButton soundTab;
	static TabButton autopassTab;
	static TabButton friendPassTab;

	static TabButton soundToggle;

	static TabButton musicToggle;

	static TabButton autopassToggle;
	public static final String MUSIC_KEY = "music";
	public static final String MUSIC_BACK_KEY = "musicback";

	public static final String AUTOPASS_KEY = "autopass";
	/**
	 * A pass count of 100 gets its own label text and colour instead of a number of cards.
	 */
	public final static int PASS_ALL_COUNT = 100;
	/**
	 * Prefs key prefix with the row 0 to 3 appended. The value is four counts joined by colons,
	 * one per choice column.
	 */
	public static final String AUTOPASS_NUMS_KEY = "autopass_nums";

	/**
	 * Prefs key prefix per row; the value is the selected column, 0 to 3.
	 */
	public static final String AUTOPASS_CURRENT_KEY = "autopass_current";

	public final static int STATE_NONE = 0;
	public final static int STATE_ONE = 1;
	public final static int STATE_TWO = 2;
	public final static int STATE_THREE = 3;

	/**
	 * Selected column per row when no pref is stored: row 0 picks column 0, and rows 1 to 3 pick
	 * column 1.
	 */
	public static final int[] DEFAULT_CURRENT = { 0, 1, 1, 1 };
	public static String CURRENT_TAB_KEY = "current_tab";

	/**
	 * Grid layout in pixels. Y arrays are indexed by row i and X arrays by column j, and each
	 * row's poker image sits at POKER_X.
	 */
	private static int POKER_X = 180;
	private static int[] POKER_Y = { 182, 251, 315, 376 };
	private static int[] CARD_X = { 251, 356, 461, 581 };
	private static int[] CARD_Y = { 188, 252, 316, 379 };
	private static int[] COUNT_X = { 215, 319, 425, 519 };
	private static int[] COUNT_Y = { 199, 264, 328, 389 };
	ClickListener listener;
	private ImageSprite[] pokerImages = new ImageSprite[4];
	/**
	 * Indexed [row][column], matching the positions in each row's pref string.
	 */
	private TabButton cardToggles[][] = new TabButton[4][4];
	private TextLabel2 countLabels[][] = new TextLabel2[4][4];
	ImageSprite frameBack;
	TextLabel2 titleLabel;

	private TextLabel2 soundLabel;
	private Sprite musicLabel;
	private TextLabel2 friendPassHint;
	private ImageSprite splitLine;
	private TextLabel2 autopassHint;
	private TextLabel2 autopassLabel;

	/**
	 * Private, so instances come only from open(), which syncs the static toggles this constructor
	 * assigns.
	 */
	private SettingsScreen() {
		super(-1627389952);
		frameBack = new ImageSprite("setting/frameback.png");
		frameBack.setX(156);
		frameBack.setY(93);
		addChild(frameBack);

		titleLabel = new TextLabel2("", -1, 22);
		titleLabel.setX(363);
		titleLabel.setY(113);
		addChild(titleLabel);

		soundTab = new TabButton(123, 72, 1, "setting/sound_tab1.png",
				"setting/sound_tab0.png", 2, 72, this);
		soundTab.setX(496);
		soundTab.setY(35);
		addChild(soundTab);

		soundLabel = new TextLabel2("音效", -1, 22);
		soundLabel.setX(267);
		soundLabel.setY(198 - 8);
		addChild(soundLabel);

		soundToggle = new TabButton(150, 50, 1, "setting/closebtn.png",
				"setting/openbtn.png", 2, 50, this);
		soundToggle.setX(436);
		soundToggle.setY(171);
		addChild(soundToggle);

		musicLabel = new TextLabel2("音乐", -1, 22);
		musicLabel.setX(267);
		musicLabel.setY(273 - 8);
		addChild(musicLabel);

		musicToggle = new TabButton(150, 50, 1, "setting/closebtn.png",
				"setting/openbtn.png", 2, 50, this);
		musicToggle.setX(436);
		musicToggle.setY(247);
		addChild(musicToggle);

		// 过友盟牌
		friendPassTab = new TabButton(123, 72, 1,
				"setting/passally_tab1.png", "setting/passally_tab0.png", 2,
				72, this);
		friendPassTab.setX(343);
		friendPassTab.setY(35);
		addChild(friendPassTab);

		friendPassHint = new TextLabel2("友盟打出的大于或等于指定牌张数时自动过牌", -12334849,
				18);
		friendPassHint.setX(220);
		friendPassHint.setY(150);
		addChild(friendPassHint);

		splitLine = new ImageSprite("setting/splitline.png");
		splitLine.setX(166);
		splitLine.setY(241);
		addChild(splitLine);
		// Builds four rows of four choice cells, each taking its count from the row's pref string.
		// A count of 0 removes both the label and the toggle from the screen. They stay in the
		// arrays, so later visibility changes still reach them. For example, row 0 with the
		// default 1:2:0:100 drops column 2.
		for (int i = 0; i <= 3; i++) {
			int current = getAutopassCurrent(i);
			pokerImages[i] = new ImageSprite("setting/poker" + i + ".png");
			pokerImages[i].setX(POKER_X);
			pokerImages[i].setY(POKER_Y[i]);
			addChild(pokerImages[i]);

			for (int j = 0; j <= 3; j++) {
				cardToggles[i][j] = new TabButton(44, 43, 1,
						"info/select0.png", "info/select1.png", 2, 50, this);
				cardToggles[i][j].setX(CARD_X[j]);
				cardToggles[i][j].setY(CARD_Y[i]);
				addChild(cardToggles[i][j]);
				// Only the saved column is selected here; the other cells keep the toggle's
				// initial state.
				if (j == current) {
					((TabStyle) cardToggles[i][j].styles.get(0)).selected = true;
				}
				countLabels[i][j] = new TextLabel2("", -1, 22);
				countLabels[i][j].setX(COUNT_X[j]);
				countLabels[i][j].setY(COUNT_Y[i]);
				addChild(countLabels[i][j]);

				// A count of 100 becomes fixed text, and any other nonzero count n shows as n
				// followed by a unit character.
				int count = getAutopassCount(i, j);
				String text = count == 0 ? "" : (count == 100 ? "不过牌"
						: count + "张");
				countLabels[i][j].setText(text);
				if (count == 0) {
					Logger.logError("Kestrin", "Number is 0");
					removeChild(countLabels[i][j]);
					removeChild(cardToggles[i][j]);
				} else if (count == PASS_ALL_COUNT) {
					countLabels[i][j].setTextColor(-40864);
				}

			}
		}

		autopassTab = new TabButton(123, 72, 1,
				"setting/autopass_tab1.png", "setting/autopass_tab0.png", 2,
				72, this);
		autopassTab.setX(191);
		autopassTab.setY(35);
		addChild(autopassTab);

		autopassHint = new TextLabel2("手牌没有大过上家的牌时自动过牌", -12334849,
				18);
		autopassHint.setX(270);
		autopassHint.setY(150);
		addChild(autopassHint);

		autopassLabel = new TextLabel2("自动过牌", -1, 22);
		autopassLabel.setX(269);
		autopassLabel.setY(198 - 8);
		addChild(autopassLabel);

		autopassToggle = new TabButton(150, 50, 1, "setting/closebtn.png",
				"setting/openbtn.png", 2, 50, this);
		autopassToggle.setX(436);
		autopassToggle.setY(171);
		addChild(autopassToggle);

		closeButton = new Button3("setting/close.png", "setting/close1.png");
		closeButton.setX(590);
		closeButton.setY(97);
		closeButton.listeners.add(this);
		addChild(closeButton);

		// Replaying the saved tab through onClick hides the other tabs' controls, rewrites the
		// same pref and plays click sound 24. With no stored value it opens on the sound tab. A
		// stored value that matches no case leaves every control in its constructed visibility.
		int currentTab = Prefs.getInt(CURRENT_TAB_KEY, TAB_SOUND);
		switch (currentTab) {
		case TAB_SOUND:
			onClick(soundTab, 0, 0);
			break;
		case TAB_AUTOPASS:
			onClick(autopassTab, 0, 0);
			break;
		case TAB_MUSIC:
			onClick(friendPassTab, 0, 0);
			break;
		}
	}

	public static boolean isMusicBackOn() {
		return Prefs.getBoolean(MUSIC_BACK_KEY);
	}

	/**
	 * Disabling leaves the title unchanged. Each tab branch in onClick enables exactly one tab, so
	 * the title always shows that tab's text.
	 */
	private void setFriendPassEnabled(boolean enabled) {
		if (enabled) {
			titleLabel.setText("过友盟牌");
		}
		friendPassHint.setVisible(enabled);
		splitLine.setVisible(enabled);
		for (ImageSprite image : pokerImages) {
			image.setVisible(enabled);
		}
		for (TabButton[] array : cardToggles) {
			for (TabButton tb : array) {
				tb.setVisible(enabled);
			}
		}
		for (TextLabel2[] array : countLabels) {
			for (TextLabel2 label : array) {
				label.setVisible(enabled);
			}
		}

		((TabStyle) friendPassTab.styles.get(0)).selected = enabled;

	}

	public static boolean isMusicOn() {
		return Prefs.getBoolean(MUSIC_KEY);
	}

	/**
	 * Reads the row's pref string, or the per-row default, and returns the count at column select.
	 * For example, row 2 with the default 2:3:4:100 and select 1 gives 3. select must lie within
	 * the stored parts, and each part must be numeric, or the indexing or Integer.valueOf throws.
	 * An index outside 0 to 3 falls back to an empty default.
	 */
	private static int getAutopassCount(int index, int select) {
		String defaultAll = "";
		if (index == 0) {
			defaultAll = "1:2:0:100";
		} else if (index == 1) {
			defaultAll = "1:2:3:100";
		} else if (index == 2) {
			defaultAll = "2:3:4:100";
		} else if (index == 3) {
			defaultAll = "3:4:5:100";
		}

		String all = Prefs.getString(AUTOPASS_NUMS_KEY + index, defaultAll);
		String[] split = all.split(":");
		return Integer.valueOf(split[select]);
	}

	private void setAutopassEnabled(boolean enabled) {
		if (enabled) {
			titleLabel.setText("自动过牌");
		}
		autopassHint.setVisible(enabled);
		autopassLabel.setVisible(enabled);
		autopassToggle.setVisible(enabled);
		((TabStyle) autopassTab.styles.get(0)).selected = enabled;

	}

	/**
	 * The sound tab owns both the sound and music toggles and their labels.
	 */
	private void setSoundEnabled(boolean enabled) {
		if (enabled) {
			titleLabel.setText("音效设置");
		}
		soundToggle.setVisible(enabled);
		musicToggle.setVisible(enabled);
		soundLabel.setVisible(enabled);
		musicLabel.setVisible(enabled);
		((TabStyle) soundTab.styles.get(0)).selected = enabled;

	}

	private static int getAutopassCurrent(int index) {
		return Prefs.getInt(AUTOPASS_CURRENT_KEY + index, DEFAULT_CURRENT[index]);
	}

	/**
	 * Count for the row's selected column. With defaults, row 0 gives 1 and row 1 gives 2.
	 */
	private static int getCurrentPassCount(int index) {
		return getAutopassCount(index, getAutopassCurrent(index));
	}

	/**
	 * new SettingsScreen() must come first, because it assigns the static toggles that the lines
	 * below sync from Prefs.
	 */
	public static void open() {
		Sprite.clearTouchState();
		instance = new SettingsScreen();

		// 取得当前的声音，音乐打开状态
		boolean soundOn = Prefs.getBoolean(MUSIC_KEY);

		if (soundOn) {
			// Called only when the pref is on; a toggle whose pref is off keeps its constructed
			// state.
			soundToggle.toggle(0);
		}

		boolean musicOn = Prefs.getBoolean(MUSIC_BACK_KEY);

		if (musicOn) {
			musicToggle.toggle(0);
		}

		boolean autopassOn = Prefs.getBoolean(AUTOPASS_KEY);

		if (autopassOn) {
			autopassToggle.toggle(0);
		}
		GameEngine.gameView.showScreen(instance);

	}

	/**
	 * Fixed per-row accessors for game code. Each call reads Prefs again.
	 */
	public static int getPassLimit0() {
		return getCurrentPassCount(0);
	}

	public static int getPassLimit1() {
		return getCurrentPassCount(1);
	}

	public static int getPassLimit2() {
		return getCurrentPassCount(2);
	}

	public static int getPassLimit3() {
		return getCurrentPassCount(3);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// The click sound plays for every sprite, including the replayed tab click in the
		// constructor and the back-key path.
		EmpireRoom.playSound(24);
		if (sprite == soundTab) {
			Prefs.putInt(CURRENT_TAB_KEY, TAB_SOUND);
			setSoundEnabled(true);
			setFriendPassEnabled(false);
			setAutopassEnabled(false);
		} else if (sprite == autopassTab) {
			Prefs.putInt(CURRENT_TAB_KEY, TAB_AUTOPASS);
			setAutopassEnabled(true);
			setSoundEnabled(false);
			setFriendPassEnabled(false);

		} else if (sprite == friendPassTab) {
			Prefs.putInt(CURRENT_TAB_KEY, TAB_MUSIC);
			setFriendPassEnabled(true);
			setSoundEnabled(false);
			setAutopassEnabled(false);
		} else if (sprite == soundToggle) {
			// The toggle's first state is the new value written to MUSIC_KEY, which isMusicOn
			// reads. Turning it off also stops sounds in an open game view.
			boolean[] states = soundToggle.getStates();
			Prefs.putBoolean(MUSIC_KEY, states[0]);
			if (!states[0] && HallApp.instance().gameView2 != null) {
				HallApp.instance().gameView2.stopSounds();
			}
			if (states[0]) {
				MobclickAgent.onEvent(GameEngine.activity, "SetVoiceOn");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "SetVoiceOff");
			}
		} else if (sprite == musicToggle) {
			boolean[] states = musicToggle.getStates();
			Prefs.putBoolean(MUSIC_BACK_KEY, states[0]);
			// Music changes take effect at once in an open game view.
			if (HallApp.instance().gameView2 != null) {
				if (!states[0]) {
					HallApp.instance().gameView2.stopBackgroundMusic();
				} else {
					HallApp.instance().gameView2.playBackgroundMusic();
				}
			}

			if (states[0]) {
				MobclickAgent.onEvent(GameEngine.activity, "SetMusicOn");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "SetMusicOff");
			}
		} else if (sprite == autopassToggle) {
			boolean[] states = autopassToggle.getStates();
			Prefs.putBoolean(AUTOPASS_KEY, states[0]);
			Logger.logError("Kestrin", states[0] ? "打开自动过牌" : "关闭自动过牌");
			if (states[0]) {
				MobclickAgent.onEvent(GameEngine.activity, "SetAutoPassOn");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "SetAutoPassOff");
			}
		} else if (sprite == closeButton) {
			// Closes the screen first, then unhooks this listener from the static close, sound and
			// music controls, which the next open() replaces.
			GameEngine.gameView.closeScreen();
			if (closeButton != null) {
				closeButton.listeners.remove(this);
			}
			if (soundToggle != null) {
				soundToggle.listeners.remove(this);
			}
			if (musicToggle != null) {
				musicToggle.listeners.remove(this);
			}
		} else {
			// Any other sprite is checked against every grid cell. The old selection is read from
			// Prefs before the new one is saved, so it can be unselected first. Clicking the cell
			// that is already selected unselects and then reselects it, leaving it on.
			for (int i = 0; i <= 3; i++) {
				int current = Prefs.getInt(AUTOPASS_CURRENT_KEY + i,
						DEFAULT_CURRENT[i]);
				for (int j = 0; j <= 3; j++) {
					if (cardToggles[i][j] == sprite) {
						((TabStyle) cardToggles[i][current].styles.get(0)).selected = false;
						Prefs.putInt(AUTOPASS_CURRENT_KEY + i, j);
						((TabStyle) cardToggles[i][j].styles.get(0)).selected = true;
						MobclickAgent.onEvent(GameEngine.activity,
								"SetFriendPass");
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		// The back key goes through the same path as the close button.
		case 4: // back key
			onClick(closeButton, 0, 0);
			break;
		}
	}

}
