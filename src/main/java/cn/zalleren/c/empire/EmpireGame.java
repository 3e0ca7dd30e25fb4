package cn.zalleren.c.empire;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.model.GameData;

public class EmpireGame extends HallApp {
	EmpireRoom hand;

	public EmpireGame(MainActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public String getAppName() {
		return "empire";
	}

	@Override
	public BasePopup createTable() {
		if (hand == null)
			hand = new EmpireRoom();
		// the room is kept from table to table: which room, and whether it is a private one
		hand.config = GameData.getCurrentRoom();
		hand.privateRoomId = GameData.singleRoomMode ? GameData.currentRoomId : -1;
		return hand;
	}

	@Override
	public void start() {
		switchScreen(11);
		// The help scene is built on the first start and reused on every later start.
		if (this.scene == null)
			scene = new HelpScene();
		GameEngine.gameView.showScene(scene);
	}
}
