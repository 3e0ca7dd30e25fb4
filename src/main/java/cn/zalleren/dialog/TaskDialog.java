/*
 * Full-screen task panel with a background, a close button and a frame of TaskItem rows built from
 * GameData.tasks. show() builds a new instance, keeps it in the static instance field and hands it
 * to DialogManager. Closing by button or back key closes the dialog, refreshes state when
 * GameData.serverState is nonzero, and logs an analytics event.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.c.empire.EmpireGame;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.net.command.lobby.StatsRecord;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

public class TaskDialog extends Screen implements ClickListener {

	public static TaskDialog instance;

	public ImageSprite background;
	public ImageSprite divider;

	public TextLabel tipText;

	public Button2 menuButton;
	public Button2 confirmButton;
	public TextLabel2 scroller;

	public boolean pending;

	public GoodsInfo resourceManager;

	public boolean finished = false;

	public ImageSprite backImage;

	boolean visible;

	public Button2 closeButton;

	Frame taskList;

	public TaskDialog() {
		super(0x9f000000);
		backImage = new ImageSprite("task/taskback.png");
		backImage.setX(75);
		backImage.setY(64);
		this.addChild(backImage);
		closeButton = new Button3("setting/close.png",
				"setting/close1.png");
		// Right edge lands at x 740 (725 + 15) whatever the button width.
		closeButton.setX(725 - closeButton.getWidth() + 15);
		closeButton.setY(48);
		closeButton.clickDispatcher.setListener(this);
		this.addChild(closeButton);

		// Placed 27 and 86 pixels inside the background, which puts it at (102, 150).
		taskList = new Frame(600, 235);
		taskList.setX(backImage.getX() + 27);
		taskList.setY(backImage.getY() + 86);

		// 任务
		Iterator<Integer> it = GameData.tasks.keySet().iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			ActivityEntry item = (ActivityEntry) GameData.tasks.get(key);
			// Only tasks with detail.level up to 100 are listed or reported.
			if (item.detail.level <= 100) {
				if (item.detail.action.equals("download")) {
					// The part of actionUrl before its last semicolon is the package name; with no
					// semicolon, lastIndexOf gives -1 and substring throws.
					String pkg = item.detail.actionUrl.substring(0,
							item.detail.actionUrl.lastIndexOf(";"));
					// already installed: report it instead of listing the task
					if (EmpireGame.instance().isPackageInstalled(pkg)) {
						// An installed package is reported to EmpireGame with this task's status,
						// action and reward, and gets no row.
						StatsRecord stats = new StatsRecord();
						stats.userId = (int) GameData.userId;
						stats.status = item.status;
						stats.actionType = item.detail.action;
						stats.reward = item.reward;
						EmpireGame.instance().reportStats(stats);
						continue;
					}
				}

				// buttonLabel becomes the button text and description the body text; each row is
				// given y 0 before it goes into the frame.
				final TaskItem task = new TaskItem(this,
						item.detail.buttonLabel, item.detail.description, item);

				task.setY(0);
				taskList.addItem(task);
			}
		}

		this.addChild(taskList);
	}

	public static void show() {
		instance = new TaskDialog();
		GameEngine.DialogManager.show(instance);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// The sound plays for every click, and every click is reported as handled, even when it is
		// not on the close button.
		EmpireRoom.playSound(24);
		if (sprite == closeButton) {
			EmpireGame.DialogManager.close();
			if (GameData.serverState != 0) {
				EmpireGame.instance().updateState(null, false, false);
			}
			MobclickAgent.onEvent(GameEngine.activity, "TaskClose");
		}
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back behaves exactly like a click on the close button.
			onClick(closeButton, 0, 0);
			break;
		}
	}
}
