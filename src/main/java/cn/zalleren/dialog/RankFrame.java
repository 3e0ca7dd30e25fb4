/*
 * Shows match rankings on a modal screen: five column headers, then a Frame holding one RankRow
 * per ConfigInfo, each followed by a separator image. show() creates and pushes the static
 * instance, and refresh() rebuilds the rows from GameData.servers. The back button and key 4 both
 * clear GameData.servers and push a MatchWaitingFrame with GameData.lastLevel as its table count
 * and the rank button enabled.
 */
package cn.zalleren.dialog;

import java.util.ArrayList;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.ConfigInfo;
import cn.zalleren.model.GameData;

class RankFrame extends Screen implements ClickListener {

	/**
	 * One label per entry of columnTitles, created in the constructor loop.
	 */
	TextLabel2 headerLabels[] = new TextLabel2[5];

	String columnTitles[] = { "排名", "昵称", "积分", "最佳成绩", "状态" };

	Button3 backButton;
	ImageSprite logo;

	ImageSprite lineImage ;
	/**
	 * Created at field initialisation, so the constructor can size the screen from it first.
	 */
	ImageSprite background = new ImageSprite("match/waitingback.png");

	Frame rankList;
	ImageSprite panelBack;

	public static RankFrame instance;

	public RankFrame(ArrayList list) {

		super(0x9f000000);

		this.setWidth(background.getWidth());
		this.setHeight(background.getHeight());

		background.setX(400 - background.getWidth() / 2);
		background.setY(43);

		this.addChild(background);

		logo = new ImageSprite(
				"match/ranklogo.png");
		logo.setX(400 - logo.getWidth() / 2);
		logo.setY(75);
		this.addChild(logo);

		panelBack = new ImageSprite(
				"match/rankback.png");
		panelBack.setX(400 - panelBack.getWidth() / 2);
		panelBack.setY(121);
		this.addChild(panelBack);

		backButton = new Button3(
				GameEngine.createTextureFromPath("hall/quit0.png"),
				GameEngine.createTextureFromPath("hall/quit1.png"), "返回", -1, 22);
		backButton.setX(94);
		backButton.setY(61);
		backButton.clickHandler.addListener(this);
		this.addChild(backButton);

		lineImage = new ImageSprite("match/rankline.png");
		lineImage.setX(400 - lineImage.getWidth() / 2);
		lineImage.setY(173);
		this.addChild(lineImage);

		for (int i = 0; i < 5; i++) {
			headerLabels[i] = new TextLabel2(columnTitles[i], -1, 22);
			headerLabels[i].setY(138);
			// Columns are spaced 120 apart starting at 122: x = 122, 242, 362, 482, 602.
			headerLabels[i].setX(122 + i * 120);
			this.addChild(headerLabels[i]);
		}

		rankList = new Frame(600, 210);
		rankList.setX(101);
		rankList.setY(175);

		for (int i = 0; i < list.size(); i++) {
			// Each list element must be a ConfigInfo, or the cast throws.
			RankRow row = new RankRow((ConfigInfo) list.get(i));
			rankList.addItem(row);

			lineImage = new ImageSprite("match/rankline.png");
			
			// Separators sit every 48 px to match the RankRow height: i=0 gives y=48, i=2 gives
			// y=144. The lineImage field is reassigned on each pass.
			lineImage.setY((i + 1) * 48);
			rankList.addItem(lineImage);

		}

		this.addChild(rankList);

	}

	public static void show(ArrayList list) {
		instance = new RankFrame(list);
		GameEngine.gameView.pushScreen(instance);
	}

	public static void hide() {
		if (instance != null) {

			GameEngine.gameView.popScreen();
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int offsetX, int offsetY) {
		if (sprite == backButton) {
			GameData.servers.clear();
			// Pushes a fresh waiting screen rather than reusing the earlier one.
			MatchWaitingFrame.show(GameData.lastLevel,true);
		}
		// Every click reports as not handled.
		return false;
	}

	/**
	 * Rebuilds from GameData.servers rather than the constructor list. Does nothing while
	 * rankList is null.
	 */
	public void refresh() {
		if (rankList != null) {
			// The old Frame is removed before a new one is built, so rows from the previous list
			// do not remain on screen.
			removeChild(rankList);
			rankList = null;

			
			rankList = new Frame(600, 210);
			rankList.setX(101);
			rankList.setY(175);

			for (int i = 0; i < GameData.servers.size(); i++) {
				RankRow row = new RankRow((ConfigInfo) GameData.servers
						.get(i));
				rankList.addItem(row);

				lineImage = new ImageSprite("match/rankline.png");
				
				lineImage.setY((i + 1) * 48);
				rankList.addItem(lineImage);
			}

			this.addChild(rankList);
		}
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		// Key 4 does the same as the back button.
		case 4:
			GameData.servers.clear();
			MatchWaitingFrame.show(GameData.lastLevel,true);
			break;
		default:
			break;
		}
	}

}
