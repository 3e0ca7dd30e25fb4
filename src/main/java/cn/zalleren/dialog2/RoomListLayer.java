/*
 * Screen listing rooms as stacked text labels. Tapping a label whose tag is an ItemInfo records it
 * as GameData.selectedRoom, shows a loading message and sends Command1537 to join that room. Back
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
import cn.zalleren.net.command.lobby.Command1537;

import java.util.ArrayList;
import java.util.Iterator;

public class RoomListLayer extends Screen implements ClickListener {

	ArrayList items = new ArrayList();

	/**
	 * Labels are stacked 30 units apart starting at 15, so the third item (size 2) sits at y 75;
	 * the new item's index is returned.
	 */
	public int addItem(String name, Object obj) {
		int size = items.size();
		TextLabel2 JoinButton = new TextLabel2(name, getWidth(), -1, 0xff7f7f7f,
				4, 16);
		JoinButton.setY(30 * size + 15);
		JoinButton.clickListeners.add(this);
		items.add(JoinButton);
		JoinButton.tag = obj;
		addChild(JoinButton);

		return size;
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {

		if (target instanceof TextLabel2) {
			TextLabel2 txt = (TextLabel2) target;
			// A label without an ItemInfo tag is ignored, but the click is still reported as
			// handled.
			if (txt.tag != null) {
				if (txt.tag instanceof ItemInfo) {
					// 点击的房间，发送 进入房间 请求

					HallApp.getInstance().showLoading("正在进入房间...", 1);
					ItemInfo room = (ItemInfo) txt.tag;

					GameData.selectedRoom = room;

					Command1537 cmd = new Command1537((int) GameData.userId, room.roomId);
					HallApp.getInstance().sendCommand(cmd);
				}
			}
		}

		return true;
	};

	/**
	 * Every label is detached from the screen before the list is emptied, so the next addItem
	 * starts again at y 15.
	 */
	public void clearItems() {
		for (Iterator ite = items.iterator(); ite.hasNext();) {
			TextLabel2 label = (TextLabel2) ite.next();
			removeChild(label);
		}

		items.clear();
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			HallApp.getInstance().enterHall();
			break;
		}
	}

}
