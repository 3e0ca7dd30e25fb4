package cn.zalleren.ddz.balance;

import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.DialogManager;

public class DdzGameScene extends HallApp {
	public DdzGameScene(cn.zalleren.MainActivity activity) {
		super(activity);
	}

	@Override
	public String getAppName() {
		return "ddz";
	}

	/**
	 * The rules screen is built on first entry and reused on every later entry.
	 */
	@Override
	public void enterScene() {
		if (screen == null) {
			screen = new RulesScreen();
		}
		DialogManager.show(screen);
	}

	GameTable rootView = null;

	/** 斗地主的游戏编号：它的游戏包从 0x1100 起。 */
	@Override
	public short getGameId() {
		return 0x1100;
	}

	@Override
	public BasePopup createTable() {
		// A new table for each entry: it takes the room's settings when it is made.
		rootView = new GameTable();
		return rootView;
	}

}
