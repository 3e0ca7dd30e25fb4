/*
 * Builds a room-creation form with name and password fields, three dropdown rows and two checkbox
 * toggles, then turns the chosen values into a RoomCreateRequest sent through HallApp. Each row is
 * a Button3 frame plus a centred TextLabel2, and clicking either one reveals that row's hidden
 * ScoreDialog. A click reported by a dialog rewrites the row label from its selectedIndex.
 * rankNames, titleNames and itemNames with emojiNames must line up by index, because they feed
 * both the dialog items and the request fields. show always creates a new instance.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.RoomCreateRequest;

class CreateRoomPanel extends Screen implements ClickListener {
	public static CreateRoomPanel instance;
	ImageSprite background;
	InputField roomNameInput, passwordInput;
	Button3 confirmButton, cancelButton;
	ImageSprite shortInputBackground, longInputBackground;
	Button3 chooseFrames[] = new Button3[3];
	ScoreDialog optionPanels[] = new ScoreDialog[3];
	TextLabel2 optionLabels[] = new TextLabel2[3];
	TabButton optionToggles[] = new TabButton[2];

	public CreateRoomPanel() {
		super(0x9F000000);

		background = new ImageSprite("reservation/createback.png");
		background.setX(124);
		background.setY(42);
		addChild(background);

		longInputBackground = new ImageSprite("reservation/inputlong.png");
		longInputBackground.setX(270);
		longInputBackground.setY(109);
		addChild(longInputBackground);

		// The name field is prefilled with the nickname plus a room suffix. It is reset to this
		// same default when an edit goes past 20 characters.
		roomNameInput = new InputField(298, 39, "", 0xFF7F7F7F, true, 20, 0, "", 22, this);
		roomNameInput.setX(270);
		roomNameInput.setY(109);
		addChild(roomNameInput);
		roomNameInput.setText(GameData.nickname + "的房间");
		shortInputBackground = new ImageSprite("reservation/inputshort.png");
		shortInputBackground.setX(270);
		shortInputBackground.setY(157);
		addChild(shortInputBackground);

		passwordInput = new InputField(207, 39, "", 0xFF7F7F7F, true, 20, 5, "", 22, this);
		passwordInput.setX(270);
		passwordInput.setY(157);
		addChild(passwordInput);

		for (int i = 0; i < chooseFrames.length; i++) {
			chooseFrames[i] = new Button3("reservation/chooseframe0.png", "reservation/chooseframe1.png");
			chooseFrames[i].setX(270);
			chooseFrames[i].setY(209 + i * 50);
			chooseFrames[i].touch.setListener(this);
			addChild(chooseFrames[i]);
			// Initial row captions match index 0 of each dialog: a fixed temporary-score caption,
			// the first title name, and the first item minutes joined with the first emoji coin
			// amount.
			String info = (i == 0) ? "临时积分" : ((i == 1) ? GameData.titleNames[0] : (GameData.itemNames[0] + "分钟/"
					+ GameData.emojiNames[0] + "金币"));
			optionLabels[i] = new TextLabel2(info, 0xFF000000, 20);
			// Centres the label on x=370 by subtracting half its width, so a 60-wide label starts
			// at 340. The same formula is reapplied whenever the text changes.
			optionLabels[i].setX(370 - optionLabels[i].getWidth() / 2);
			// Centres the label vertically inside its frame with a 2-pixel nudge; rows sit 50
			// pixels apart starting at y=209.
			optionLabels[i].setY(209 + 2 + i * 50 + (chooseFrames[i].getHeight() - optionLabels[i].getHeight()) / 2);
			optionLabels[i].touch.setListener(this);
			addChild(optionLabels[i]);
		}

		for (int i = 0; i < optionToggles.length; i++) {
			optionToggles[i] = new TabButton(44, 43, 1, "info/select0.png", "info/select1.png",
					2, 50, this);
			optionToggles[i].setX(591);
			optionToggles[i].setY(204 + i * 53);
			addChild(optionToggles[i]);
		}

		confirmButton = new Button3(GameEngine.createTextureFromPath("empire/button1.png"), GameEngine
				.createTextureFromPath("empire/button2.png"), "确定", 0xFFFFFFFF, 22);
		confirmButton.setX(232);
		confirmButton.setY(363);
		confirmButton.touch.setListener(this);
		addChild(confirmButton);

		cancelButton = new Button3(GameEngine.createTextureFromPath("empire/button1.png"), GameEngine
				.createTextureFromPath("empire/button2.png"), "取消", 0xFFFFFFFF, 22);
		cancelButton.setX(442);
		cancelButton.setY(363);
		cancelButton.touch.setListener(this);
		addChild(cancelButton);

		for (int x = 0; x < optionPanels.length; x++) {
			String[] optionItems;
			if (x == 0)
				optionItems = GameData.rankNames;
			else if (x == 1)
				optionItems = GameData.titleNames;
			else {
				// The third dialog's entries are built pairwise from itemNames and emojiNames, so
				// emojiNames must be at least as long as itemNames.
				optionItems = new String[GameData.itemNames.length];
				for (int i2 = 0; i2 < GameData.itemNames.length; i2++)
					optionItems[i2] = GameData.itemNames[i2] + "分钟/" + GameData.emojiNames[i2] + "金币";
			}
			// Each dialog opens 38 pixels below its frame and starts hidden; only the first dialog
			// gets the true flag.
			optionPanels[x] = new ScoreDialog(200, 100, chooseFrames[x].getX(), chooseFrames[x].getY() + 38, this,
					optionItems, x == 0);
			addChild(optionPanels[x]);
			optionPanels[x].setVisible(false);
		}
	}

	public static void show() {
		instance = new CreateRoomPanel();
		GameEngine.gameView.showScreen(instance);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == confirmButton) {
			// Both fields must be non-empty, otherwise a message is shown and nothing is sent.
			if (roomNameInput.getText().equals("") || passwordInput.getText().equals("")) {
				GameEngine.gameView.showMessage("房间名称和密码不能为空！", 3);
				return false;
			}
			RoomCreateRequest request = new RoomCreateRequest();
			request.roomName = roomNameInput.getText();
			request.password = passwordInput.getText();
			// Numeric fields are parsed from the selected option strings, so the selected
			// rankNames and itemNames entries must be integer text or parseInt throws
			// NumberFormatException.
			request.playerCount = Integer.parseInt(GameData.rankNames[optionPanels[0].selectedIndex]);
			request.stakeAmount = Integer.parseInt(GameData.itemNames[optionPanels[2].selectedIndex]);
			// Each toggle's first style adds one bit: the first toggle gives 256 and the second
			// gives 512, so both selected gives 768.
			request.optionFlags = (((TabStyle) optionToggles[0].styles.get(0)).selected ? 256 : 0)
					| (((TabStyle) optionToggles[1].styles.get(0)).selected ? 512 : 0);
			// The time setting is sent as a key=value string built from the selected title name.
			request.timeSetting = "Time2=" + GameData.titleNames[optionPanels[1].selectedIndex];
			Logger.logDebug(null, request.playerCount + "," + request.stakeAmount + "," + request.timeSetting + ","
					+ request.optionFlags);
			// The password is stored in GameData.currentUser before the request is sent and the
			// screen closes.
			GameData.currentUser = request.password;
			HallApp.instance().send(request);
			GameEngine.gameView.closeScreen();
		} else if (sprite == cancelButton)
			GameEngine.gameView.closeScreen();
		else if (sprite == roomNameInput) {
			// 名称不能超过20个字
			if (MediaPicker.countChars(roomNameInput.getText()) > 20) {
				GameEngine.gameView.showMessage("房间名称不得超出20个字符！", 3);
				roomNameInput.setText(GameData.nickname + "的房间");
			}
		} else {
			// Any other sprite is checked against all three rows. A frame or label click opens
			// that row's dialog, and a dialog click copies its choice back into the label; row 0
			// shows the fixed caption for index 0 rather than rankNames[0].
			for (int i = 0; i < 3; i++) {
				if (sprite == chooseFrames[i] || sprite == optionLabels[i])
					optionPanels[i].setVisible(true);
				else if (sprite == optionPanels[0]) {
					optionLabels[0].setText(optionPanels[0].selectedIndex == 0 ? "临时积分"
							: GameData.rankNames[optionPanels[0].selectedIndex]);
					optionLabels[0].setX(370 - optionLabels[0].getWidth() / 2);
				} else if (sprite == optionPanels[1]) {
					optionLabels[1].setText(GameData.titleNames[optionPanels[1].selectedIndex]);
					optionLabels[1].setX(370 - optionLabels[1].getWidth() / 2);
				} else if (sprite == optionPanels[2]) {
					optionLabels[2].setText(GameData.itemNames[optionPanels[2].selectedIndex] + "分钟/"
							+ GameData.emojiNames[optionPanels[2].selectedIndex] + "金币");
					optionLabels[2].setX(370 - optionLabels[2].getWidth() / 2);
				}
			}
		}
		// Every path returns false.
		return false;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back behaves exactly like tapping cancel.
			onClick(cancelButton, 0, 0);
		}
	}
}
