/*
 * Screen with one tappable label that asks the server to enter the game. A tap sends Command1793
 * built from GameData.userId and GameData.currentRoomId, then shows a loading message. Back
 * returns to the hall.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.net.command.lobby.Command1793;

public class EnterGameLayer extends Screen implements ClickListener {

	public EnterGameLayer(ItemInfo room) {
		TextLabel2 entryButton = new TextLabel2("点击进入", getWidth(), -1, -8421505,
				4, 16);
		entryButton.tag = room;
		entryButton.clickListeners.add(this);
		addChild(entryButton);

	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		// userId is cast to int for the constructor, and the room id is read from
		// GameData.currentRoomId at click time.
		Command1793 cmd = new Command1793((int) GameData.userId, GameData.currentRoomId);
		HallApp.getInstance().sendCommand(cmd);

		HallApp.getInstance().showLoading("正在进入游戏...", 1);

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
