/*
 * Shows a one-row strip of up to seven emoji buttons for a given page and sends the tapped emoji
 * as a chat message, unless the touch was a drag. onTouchDown records the start point and clears
 * dragged; onTouchMove sets dragged once the finger moves more than 10 pixels; onClick ignores
 * taps while dragged is set. Taps are also refused, with a message, when the current room's flags
 * have the 0x4000 bit set.
 */
package cn.zalleren.dialog;

import android.graphics.Point;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TouchListener;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.ChatMessage;

class EmojiPanel extends Sprite implements ClickListener,TouchListener {
	Button3[] emojiButtons = new Button3[7];

	int page;
	Point dragStart = new Point();
	private boolean dragged;

	// 前21个为普通表情，其余需要VIP
	private void sendEmoji(int index) {
		// Indexes 0–20 go out as type-1 messages. Higher indexes go out as type 6 only when
		// vipTime is positive, otherwise a hint is shown. The screen closes either way.
		if (index >= 0 && index < 21) {
			ChatMessage message = new ChatMessage(1, index);
			HallApp.instance().send(message);
			//友盟：表情
			MobclickAgent.onEvent(GameEngine.activity, "SendFromEmotion");
		} else {
			if(GameData.userInfo.vipTime>0){
				ChatMessage message = new ChatMessage(6, index);
				HallApp.instance().send(message);
				//友盟：VIP表情
				MobclickAgent.onEvent(GameEngine.activity, "SendFromVIPEmotion");
			}else{
				GameEngine.gameView.showMessage("请先购买VIP~", 3);
			}
		}
		GameEngine.gameView.closeScreen();
		if (ChatPanel.instance != null) {
			if (ChatPanel.closeButton != null) {
				ChatPanel.closeButton.touch.removeListener(this);
			}
		}
	}

	public EmojiPanel(int page) {
		this.page = page;
		setWidth(508);
		setHeight(64);
		for (int i = 0; i < emojiButtons.length; i++) {
			// Button i on page p shows emoji p*7+i+1: page 3 covers 22–28, and page 4 stops after
			// 31, leaving its last four slots null.
			int emoji = page * 7 + i + 1;
			if (emoji > 31)
				break;
			// Emoji above 21 get a third texture in addition to the two shared images.
			if (emoji > 21) {
				emojiButtons[i] = new Button3("chat/QQ" + emoji + ".png", "chat/QQ" + emoji
						+ ".png", "chat/QQ" + emoji + "0.png");
				emojiButtons[i].setX(i * 74);
				emojiButtons[i].touch.setListener(this);
				addChild(emojiButtons[i]);
			} else {
				emojiButtons[i] = new Button3("chat/QQ" + emoji + ".png", "chat/QQ" + emoji + ".png");
				emojiButtons[i].setX(i * 74);
				emojiButtons[i].touch.setListener(this);
				addChild(emojiButtons[i]);
			}
		}
		TouchDispatcher.register(this);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (!dragged) {
			if (!EmpireRoom.hasFlagBit0x4000(GameData.getCurrentRoom().flags)) {
				for (int i = 0; i < emojiButtons.length; i++) {
					if (emojiButtons[i] != null && sprite == emojiButtons[i]) {
						// The index sent is zero-based, one less than the emoji's file number.
						sendEmoji(i + page * 7);
						return false;
					}
				}
				return false;
			}
			MessageBox.show("本场次不允许发送表情", null, -1, false);
		}
		return false;
	}

	@Override
	public boolean onTouchDown(Sprite sprite, int x, int y) {
		dragged = false;
		dragStart.x = getX() + x;
		dragStart.y = getY() + y;
		return true;
	}

	//拖动判定
	@Override
	public boolean onTouchMove(Sprite sprite, int x, int y) {
		Point current = new Point(getX() + x, getY() + y);
		// The squared distance is compared with 100, which avoids a square root when testing a
		// move of more than 10 pixels.
		int dd = (current.x - dragStart.x) *(current.x - dragStart.x) + (current.y - dragStart.y) *(current.y - dragStart.y);
		if(dd>100){
			dragged = true;
		}
		return true;
	}

	@Override
	public boolean onTouchUp(Sprite sprite, int x, int y) {
		return true;
	}
}
