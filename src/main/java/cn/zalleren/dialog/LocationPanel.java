/*
 * Lists the sub-locations of one top-level location and lets the user pick one. A pick updates
 * GameData and the MediaPicker title labels and sends a SeatRequest. show builds a new panel for
 * the given index, and rows are built only for indexes 1 to 33. After a pick, the first task with
 * level at most 100, action jump and a URL ending in a dizhi extension is reported once as a
 * StatsRecord. Back opens LocationInfoPanel rather than closing the panel.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.c.empire.EmpireGame;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.SeatRequest;
import cn.zalleren.net.command.lobby.StatsRecord;

class LocationPanel extends Screen implements ClickListener {
	ImageSprite background;
	Button3 closeButton;
	Frame locationList;
	TextLabel2[] locationButtons;
	ImageSprite[] separatorLines;
	int current = 0;
	public static LocationPanel instance;

	private LocationPanel(int index) {
		super(0x9F000000);
		current = index;
		background = new ImageSprite("info/locationback.png");
		background.setY(36);
		background.setX(385);
		addChild(background);
		
		setHeight(background.getHeight());
		setWidth(background.getWidth());
		
		closeButton = new Button3(GameEngine.createTextureFromPath("info/close0.png"),
				GameEngine.createTextureFromPath("info/close1.png"), null);
		closeButton.setX((background.getWidth() - closeButton.getWidth()) / 2 + 385);
		closeButton.setY(388);
		closeButton.touch.setListener(this);
		addChild(closeButton);

		locationList = new Frame(330, 265);
		locationList.setX(385);
		locationList.setY(101);
		// Entry 0 of each list gets no row because rows start at i=1. Both arrays therefore keep a
		// null slot 0, and row i sits at i times the label height plus 5.
		if (index >= 1 && index <= 33) {
			int locCount = MediaPicker.subLocations[index].length;
			locationButtons = new TextLabel2[locCount];
			separatorLines = new ImageSprite[locCount];
			for (int i = 1; i < locCount; i++) {
				locationButtons[i] = new TextLabel2(MediaPicker.subLocations[index][i], 0xFF000000, 25);
				locationButtons[i].setWidth(100);
				// Labels are forced to 100 wide and centred in the 330-wide frame, which gives
				// x=115.
				locationButtons[i].setX((330 - locationButtons[i].getWidth()) / 2);
				locationButtons[i].setY(locationButtons[i].getHeight() * i + 5);
				locationButtons[i].touch.setListener(this);
				locationList.add(locationButtons[i], 5);
				separatorLines[i] = new ImageSprite("info/line.png");
				separatorLines[i].setX(9);
				separatorLines[i].setY(locationButtons[i].getHeight() * i + 5);
				locationList.add(separatorLines[i], 5);
			}
			addChild(locationList);
		}
	}

	public static void show(int index) {
		instance = new LocationPanel(index);
		GameEngine.gameView.showScreen(instance);
	}

	private void selectLocation(int viewMode) {
		// viewMode is the clicked row index, which also indexes subLocations[current] for the
		// subtitle and SeatRequest.subIndex.
		GameData.roomIndex = current;
		GameData.viewMode = viewMode;
		MediaPicker.titleLabel.setText(MediaPicker.locationTitles[current]);
		MediaPicker.subtitleLabel.setText(MediaPicker.subLocations[current][viewMode]);
		SeatRequest request = new SeatRequest();
		request.locationIndex = current;
		request.subIndex = viewMode;
		EmpireGame.instance().send(request);
		GameEngine.gameView.closeScreen();
		// 友盟：换位置
		if (GameData.isFirstDay()) {
			MobclickAgent.onEvent(GameEngine.activity, "NewModifyLocation");
		} else {
			MobclickAgent.onEvent(GameEngine.activity, "ModifyLocation");
		}
			if (GameData.tasks != null) {
				for (Integer id : GameData.tasks.keySet()) {
					ActivityEntry entry = GameData.tasks.get(id);
					// level不超过100，action是jump，url以dizhi结尾
					if ((entry.detail.level <= 100)
							&& entry.detail.action.equals("jump")
							&& entry.detail.actionUrl.substring(entry.detail.actionUrl.lastIndexOf(".")+1)
							.equals("dizhi")) {
						StatsRecord record = new StatsRecord();
						record.userId = (int) GameData.userId;
						record.status = entry.status;
						record.actionType = entry.detail.action;
						record.reward = entry.reward;
						EmpireGame.instance().send(record);
						break;
					}
				}
			}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == closeButton) {
			GameEngine.gameView.closeScreen();
		} else {
			if (locationList.isEnabled()) {
				// Row clicks count only while the list frame is enabled, and every path returns
				// true.
				for (int i = 0; i < MediaPicker.subLocations[current].length; i++) {
					if (sprite == locationButtons[i]) {
						selectLocation(i);
						return true;
					}
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LocationInfoPanel.show();
			break;
		}
	}
}
