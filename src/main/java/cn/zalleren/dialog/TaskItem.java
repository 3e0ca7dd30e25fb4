/*
 * One row of the task list: a logo, a separator line, a description label and an action button
 * that runs the task's action. "share" opens a share message. "download" fetches an APK in the
 * background, or opens the link through an ACTION_VIEW intent when external storage is not
 * mounted. "jump" opens personal info and closes the dialog. Every action-button click then sets
 * GameData.serverState to 0 and logs DoTask.
 */
package cn.zalleren.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import cn.zalleren.GameEngine;
import cn.zalleren.c.empire.EmpireGame;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.util.ApkDownloadTask;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.GameData;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

class TaskItem extends Sprite implements ClickListener {

	Button3 actionButton;
	ImageSprite logoImage;
	ImageSprite lineImage;

	TextLabel descText;

	ImageSprite icon;

	ActivityEntry taskData;

	TextLabel2 touchArea;

	final TaskDialog owner;

	ApkDownloadTask downloadTask = null;

	String downloadUrl = null;

	/**
	 * url is used as the button's text and text as the description.
	 */
	public TaskItem(TaskDialog owner, String url,
			final String text, final ActivityEntry task) {
		super();
		this.owner = owner;
		// Rows are 595 by 85, with the separator at y 80.
		this.setWidth(595);
		this.setHeight(85);
		this.taskData = task;

		logoImage = new ImageSprite("empire/tasklogo.png");
		logoImage.setX(0);
		logoImage.setY(0);
		this.addChild(logoImage);

		lineImage = new ImageSprite("task/lineae.png");
		lineImage.setX(0);
		lineImage.setY(80);
		this.addChild(lineImage);

		actionButton = new Button3(GameEngine.createTextureFromPath("empire/taskbutton1.png"),
				GameEngine.createTextureFromPath("empire/taskbutton1.png"), url, 0xffffffff, 18);
		actionButton.setX(482);
		actionButton.setY(10);
		actionButton.clickDispatcher.setListener(this);
		addChild(actionButton);

		// Prepending "" turns a null description into the text "null".
		descText = new TextLabel(290, 65, 2, (""+text), 0xffffffff, 20);
		descText.setX(105);
		descText.setY(5);
		this.addChild(descText);

	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		EmpireRoom.playSound(24);
		if (sprite == this.actionButton) {
			if (taskData.detail.action.equals("share")) {
				MobclickAgent.onEvent(GameEngine.activity, "TaskShare");
				ShareDialog
						.share("我在手机上打着保皇，玩游戏还能赢手机话费，真是太给力了！点击下方图片就可下载，等你来挑战！");
			}
			else if (taskData.detail.action.equals("download")) {
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					// A new download starts only when none exists or the last one is not running;
					// clicking while one runs stops it, so the button toggles.
					if (downloadTask == null
							|| downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
						downloadTask = new ApkDownloadTask(
								EmpireGame.instance());
						// Time in milliseconds names the file, so each new download gets its own
						// .apk name.
						long ctm = new Date().getTime();
						// actionUrl has two parts split at its last semicolon: for "a;b",
						// downloadUrl is "a" and b is the address that is downloaded.
						this.downloadUrl = taskData.detail.actionUrl
								.substring(
										0,
										taskData.detail.actionUrl
												.lastIndexOf(";"));
						String to = taskData.detail.actionUrl.substring(taskData.detail.actionUrl
										.lastIndexOf(";") + 1);
						String toFile = HallApp.activity.getExternalFilesDir(null) + "/" + ctm + ".apk";
						downloadTask.execute(to, toFile);
					} else {
						downloadTask.stop();
					}
				}
				else{
					// Without mounted storage, the part after the last semicolon is opened by the
					// system instead.
					Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(taskData.detail.actionUrl.substring(taskData.detail.actionUrl
                                            .lastIndexOf(";") + 1)));
					EmpireGame.instance().activity.startActivity(webIntent);
				}
			}
			else if(taskData.detail.action.equals("jump"))
			{
				EmpireGame.instance().enterPersonalInfo();
				EmpireGame.DialogManager.close();
				MobclickAgent.onEvent(GameEngine.activity, "GoToUserInfo");
			}
			// Reset on every action-button click whatever the action; TaskDialog refreshes state
			// on close only when this is nonzero.
			GameData.serverState = 0;
			MobclickAgent.onEvent(GameEngine.activity, "DoTask");
		} 
		return true;
	}
}
