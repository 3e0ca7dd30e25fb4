/*
 * A room list panel drawn over a background image, with a toggle that hides full rooms, a level
 * dropdown, refresh and create buttons, and a Frame of ReservationItem rows built from
 * GameData.rooms. The full-room toggle is saved in Prefs under "showfullfilled" and read back on
 * every refresh. initDropdown must run before the dropdown or filter label is used, because
 * onClick and refreshRoomList dereference dropdown and filterLabel without null checks. Refresh
 * only sends a ReservationCommand; the rows are rebuilt by refreshRoomList.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ReservationInfo;
import cn.zalleren.net.command.lobby.ReservationCommand;
import cn.zalleren.prefs.Prefs;

public class RoomListScreen extends Sprite implements ClickListener {
	ImageSprite backImage = new ImageSprite("reservation/back.png");
	TabButton fullFilterToggle;
	Button3 dropdownButton;
	TextLabel2 filterLabel;

	Button3 refreshButton;
	Button3 createButton;

	Frame roomList;

	ScoreDialog dropdown;

	public RoomListScreen() {
		setWidth(backImage.getWidth());
		setHeight(backImage.getHeight());
		addChild(backImage);

		fullFilterToggle = new TabButton(44, 43, 1, "info/select0.png",
				"info/select1.png", 2, 50, this);
		fullFilterToggle.setX(147);
		fullFilterToggle.setY(8);
		// The toggle's selected flag is seeded from the saved pref, so the panel opens in the last
		// chosen state.
		addChild(fullFilterToggle);
		((TabStyle) fullFilterToggle.styles.get(0)).selected = Prefs
				.getBoolean("showfullfilled");

		dropdownButton = new Button3("reservation/chooseframe0.png",
				"reservation/chooseframe1.png");
		dropdownButton.setX(294);
		dropdownButton.setY(12);
		dropdownButton.listeners.add(this);

		addChild(dropdownButton);

		refreshButton = new Button3(
				GameEngine.createTextureFromPath("reservation/refresh0.png"),
				GameEngine.createTextureFromPath("reservation/refresh1.png"),
				"刷新", -1, 18);
		refreshButton.setX(567);
		refreshButton.setY(7);
		refreshButton.listeners.add(this);

		addChild(refreshButton);

		createButton = new Button3(
				GameEngine.createTextureFromPath("reservation/create0.png"),
				GameEngine.createTextureFromPath("reservation/create1.png"),
				"创建房间", -1, 18);
		createButton.setX(657);
		createButton.setY(6);
		createButton.listeners.add(this);

		addChild(createButton);

		// refreshRoomList resets the frame to this same 771 by 188 size before refilling it.
		roomList = new Frame(771, 188);
		roomList.setX(6);
		roomList.setY(87);

		// This first fill ignores both filters, which only refreshRoomList applies. Row shading
		// alternates on the position in GameData.rooms.
		for (int i = 0; i < GameData.rooms.size(); i++) {
			ReservationItem item = new ReservationItem(
					(ReservationInfo) GameData.rooms.get(i), i % 2 == 0);
			roomList.addRow(item);
		}
		addChild(roomList);
	}

	/**
	 * Creates the filter label and the dropdown once each; later calls keep the existing ones. The
	 * label starts on levelNames[0], centred on x 394 and centred vertically within the dropdown
	 * button below y 14. For example, a 40-high button and a 20-high label give y 24.
	 */
	public void initDropdown() {
		if (filterLabel == null) {
			filterLabel = new TextLabel2(GameData.levelNames[0], -16777216,
					20);
			filterLabel.setX(394 - filterLabel.getWidth() / 2);
			filterLabel
					.setY(14 + (dropdownButton.getHeight() - filterLabel.getHeight()) / 2);
			filterLabel.listeners.add(this);
			addChild(filterLabel);
		}

		if (dropdown == null) {
			// The dropdown starts hidden and is shown by a click on the button or the label;
			// onClick treats a click whose sprite is the dropdown as a new choice.
			dropdown = new ScoreDialog(200, 100, 294, 50, this,
					GameData.levelNames, true);
			addChild(dropdown);
			dropdown.setVisible(false);
		}

	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == refreshButton) {
			ReservationCommand command = null;
			command = new ReservationCommand();
			HallApp.instance().sendCommand(command);
		} else if (sprite == createButton) {
			CreateRoomPanel.show();
		} else if (sprite == fullFilterToggle) {
			Prefs.putBoolean("showfullfilled",
					((TabStyle) fullFilterToggle.styles.get(0)).selected);
			refreshRoomList();
		} else if (sprite == dropdownButton || sprite == filterLabel) {
			dropdown.setVisible(true);
		} else if (sprite == dropdown) {
			// Index 1 shows a fixed text instead of levelNames[1]. The label is re-centred on x
			// 394 because its width changes with the text.
			filterLabel
					.setText(dropdown.selectedIndex == 1 ? "临时积分"
							: GameData.levelNames[dropdown.selectedIndex]);
			filterLabel.setX(394 - filterLabel.getWidth() / 2);
			refreshRoomList();

		}
		return false;
	}

	/**
	 * Clears the frame and refills it from GameData.rooms with both filters applied. Dropdown
	 * index 0 means every level. Any other index keeps rooms whose level equals levelNames[index]
	 * parsed as an integer, so a name of "3" keeps level 3 rooms. Shading still follows each
	 * room's index in GameData.rooms, so filtered rows may not alternate.
	 */
	public void refreshRoomList() {
		roomList.reset(771, 188);
		for (int i = 0; i < GameData.rooms.size(); i++) {
			// state 5 rooms are hidden while the "show full" filter is on
			if (!Prefs.getBoolean("showfullfilled")
					|| ((ReservationInfo) GameData.rooms.get(i)).state != 5) {
				if (dropdown.selectedIndex == 0
						|| ((ReservationInfo) GameData.rooms.get(i)).level == Integer
								.parseInt(GameData.levelNames[dropdown.selectedIndex])) {
					ReservationItem item = new ReservationItem(
							(ReservationInfo) GameData.rooms.get(i),
							i % 2 == 0);
					roomList.addRow(item);
				}
			}
		}
	}
}
