/*
 * Builds a vertical list of tappable text rows, each tagged with an object from the caller.
 * Tapping a row whose tag is an ItemInfo records it and sends Command1537. The items list holds
 * exactly the labels added here, so clearItems can detach them. The back key returns to the hall.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.net.command.lobby.Command1537;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemListPanel extends Screen implements ClickListener {
	ArrayList items = new ArrayList();

	public int addItem(String text, Object info) {
		int index = items.size();
		TextLabel2 label = new TextLabel2(text, getWidth(), -1, -8421505, 4, 16);
		// Rows are 30 pixels apart starting at y 15, so index 0 sits at y 15 and index 2 at y 75.
		label.setY(index * 30 + 15);
		label.listeners.add(this);
		items.add(label);
		label.tag = info;
		addChild(label);
		return index;

	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite instanceof TextLabel2) {
			TextLabel2 label = (TextLabel2) sprite;
			// Only ItemInfo tags act. The item becomes GameData.selectedRoom and its id is sent in
			// Command1537.
			if (label.tag != null && label.tag instanceof ItemInfo) {
				ItemInfo info = GameData.selectedRoom = (ItemInfo) label.tag;
				HallApp.instance().sendCommand(
						new Command1537((int) GameData.userId, info.roomId));
				return true;
			}
		}
		return true;
	}

	/**
	 * Removes only the labels added by addItem, then empties the list, so the next addItem starts
	 * again at index 0 and y 15.
	 */
	public void clearItems() {
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			TextLabel2 label = (TextLabel2) iter.next();
			removeChild(label);
		}
		items.clear();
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
