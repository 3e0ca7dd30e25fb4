/*
 * A screen with one tappable label. Tapping it sends Command1793 with the user id and current room
 * id, and the back key returns to the hall. The ItemInfo passed in is stored only as the label's
 * tag, which onClick never reads.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.net.command.lobby.Command1793;

public class EnterPanel extends Screen implements ClickListener {
	public EnterPanel(ItemInfo item) {
		TextLabel2 label = new TextLabel2("点击进入", getWidth(), -1, -8421505, 4, 16);
		label.tag = item;
		label.listeners.add(this);
		addChild(label);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		HallApp.instance().sendCommand(
				new Command1793((int) GameData.userId,
						GameData.currentRoomId));
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case 4: // back key
			HallApp.instance().enterHall();
			break;
		}
	}

}
