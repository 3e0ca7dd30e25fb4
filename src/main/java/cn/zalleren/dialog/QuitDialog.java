/*
 * Shows the exit prompt. show builds a new dialog, keeps it in the static instance and pushes it.
 * remain sets how many recommended, not-installed games from GameData.moreGames appear: up to two
 * side by side when it is 2 or more, at most one centred when it is 1, none otherwise. Quit ends
 * the process after analytics sign-off, while continue or the back key only pops the dialog.
 */
package cn.zalleren.dialog;

import com.umeng.analytics.game.UMGameAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.c.empire.MoreGameItemView;
import cn.zalleren.model.GameData;

/**
 * 离开游戏对话框，提供离开游戏功能
 */
public class QuitDialog extends Screen implements ClickListener {
	Button3 quitButton;
	Button3 continueButton;
	ImageSprite background;
	TextLabel2 noticeLabel;
	MoreGameItemView goodsItem;
	
	public static QuitDialog instance;
	
	public static void show(int remain) {
		// Each call replaces instance with a fresh dialog; an earlier one is not popped here.
		instance = new QuitDialog(remain);
		GameEngine.gameView.pushScreen(instance);
	}
	
	static final int[] buttonX = {239, 440};

	private QuitDialog(int remain) {
		super(0x9f000000);
		
		background = new ImageSprite("moregames/quitback.png");
		// The background is centred on the point 400,240, and the dialog takes the background's
		// size.
		background.setX(400 - background.getWidth() / 2);
		background.setY(240 - background.getHeight() / 2);
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);
		
		//推荐游戏，默认是2个游戏推荐
		if (remain >= 2) {
			// col indexes buttonX, and the loop stops after two views. The notice text comes from
			// the first qualifying game only, and with just one qualifying game only the slot at x
			// 239 is filled.
			int col = 0;
			for (int i = 0; i < GameData.moreGames.size(); i++) {
				// An entry qualifies only if recommended is set and isPackageInstalled returns false for
				// its packageName.
				if (!GameData.moreGames.get(i).recommended) continue;
				if (HallApp.instance().isPackageInstalled(GameData.moreGames.get(i).packageName))
					continue;
				if (noticeLabel == null)
				{
					noticeLabel = new TextLabel2(GameData.moreGames.get(i).quitNotice + "", 0xFFFFFFFF, 20);
					noticeLabel.setX(400 - noticeLabel.getWidth() / 2);
					noticeLabel.setY(background.getY() + 220);
					addChild(noticeLabel);
				}
				goodsItem = new MoreGameItemView(GameData.moreGames.get(i));
				goodsItem.setX(buttonX[col]);
				goodsItem.setY(background.getY() + 60);
				addChild(goodsItem);
				
				col++;
				if (col == 2) break;
			}
		} else if (remain == 1) {//推荐一个游戏
			// The first qualifying game is centred on x 400.
			for (int i = 0; i < GameData.moreGames.size(); i++) {
				if (!GameData.moreGames.get(i).recommended) continue;
				if (HallApp.instance().isPackageInstalled(GameData.moreGames.get(i).packageName))
					continue;
				
				noticeLabel = new TextLabel2(GameData.moreGames.get(i).quitNotice + "", 0xFFFFFFFF, 20);
				noticeLabel.setX(400 - noticeLabel.getWidth() / 2);
				noticeLabel.setY(background.getY() + 220);
				addChild(noticeLabel);
				
				goodsItem = new MoreGameItemView(GameData.moreGames.get(i));
				goodsItem.setX(400 - goodsItem.getWidth() / 2);
				goodsItem.setY(background.getY() + 60);
				addChild(goodsItem);
				break;
			}
		}

		quitButton = new Button3("moregames/quit0.png",
				"moregames/quit1.png");
		quitButton.setX(233);
		quitButton.setY(background.getY() + 260);
		quitButton.clickListeners.add(this);
		addChild(quitButton);

		continueButton = new Button3("moregames/continue0.png", "moregames/continue1.png");
		continueButton.setX(440);
		continueButton.setY(background.getY() + 260);
		continueButton.clickListeners.add(this);
		addChild(continueButton);
	}

	@Override
	public boolean onClick(Sprite sender, int localX, int localY) {
		EmpireRoom.playSound(24);
		if (sender == quitButton) {
			Logger.logDebug(null, "杀进程");
			// Profile sign-off and the kill report are sent before killProcess ends this app's own
			// process.
			UMGameAgent.onProfileSignOff();
			UMGameAgent.onKillProcess(MainActivity.appContext);
			android.os.Process.killProcess(android.os.Process.myPid());		
		} else if (sender == continueButton) {
			GameEngine.gameView.popScreen();
		} 
		return false;
	}
	
	@Override
	public void onKey(int keyCode) {
		// 4 为返回键
		if (keyCode == 4) {
			GameEngine.gameView.popScreen();
			return;
		}
	}
}
