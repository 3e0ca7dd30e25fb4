/*
 * Row view for one ActivityEntry task, showing a background, a logo, a title, a description frame
 * and an action button labelled from the entry. Clicking the button runs the entry's action, which
 * either shares a fixed message or downloads an APK, and then hides the row and logs an analytics
 * event. Downloads are saved in the app's external files directory when external storage is
 * mounted; otherwise the link opens in a viewer activity.
 */
package cn.zalleren.c.empire;

import java.io.File;
import java.io.IOException;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.ShareDialog;
import cn.zalleren.util.ApkDownloadTask;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.ActivityEntry;

class FreeTaskView extends Sprite implements ClickListener {

	ImageSprite background;
	ImageSprite logo;
	TextLabel2 titleText;
	Frame progressBar;
	Button3 actionButton;
	
	ActivityEntry taskInfo;
	ApkDownloadTask downloadTask = null;
	
	public FreeTaskView(ActivityEntry info) {
		super();
		
		taskInfo = info;
		
		background = new ImageSprite("empire/taskback.png");
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);
		
		logo = new ImageSprite("empire/tasklogo.png");
		logo.setX(13);
		logo.setY(20);
		addChild(logo);
		
		titleText = new TextLabel2(info.detail.title, 0xffffffff, 20);
		titleText.setX(103);
		titleText.setY(11);
		addChild(titleText);
		
		progressBar = new Frame(440, 60);
		progressBar.setX(103);
		progressBar.setY(39);
		// Here the frame carries the description text, wrapped at 440 pixels.
		progressBar.setText(1, info.detail.description, 0xffffffff, 16, 440);
		addChild(progressBar);
		
		actionButton = new Button3(GameEngine
				.createTextureFromPath("empire/taskbutton1.png"),
				GameEngine.createTextureFromPath("empire/taskbutton2.png"),
				info.detail.buttonLabel, 0xffffffff, 22);
		actionButton.setX(553);
		actionButton.setY(27);
		actionButton.clickListeners.add(this);
		addChild(actionButton);
	}

	@Override
	public boolean onClick(Sprite source, int x, int y) {
		if (source == actionButton) {
			// Actions other than share and download still reach the code that hides the row and
			// logs the event.
			if (taskInfo.detail.action.equals("share")) {
				ShareDialog.share("\u6211\u5728\u624b\u673a\u4e0a\u6253\u7740\u4fdd\u7687\uff0c\u73a9\u6e38\u620f\u8fd8\u80fd\u8d62\u624b\u673a\u8bdd\u8d39\uff0c\u771f\u662f\u592a\u7ed9\u529b\u4e86\uff01\u70b9\u51fb\u4e0b\u65b9\u56fe\u7247\u5c31\u53ef\u4e0b\u8f7d\uff0c\u7b49\u4f60\u6765\u6311\u6218\uff01");
				
			} else if (taskInfo.detail.action.equals("download")) {
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					// 存在SD卡，进行下载
					if (null != downloadTask
							&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
						// 下载正在进行中
						downloadTask.showProgress();
					} else {
						downloadTask = new ApkDownloadTask(HallApp.instance());
						// actionUrl is split on ';' with the file name first and the URL second,
						// so "a;b" saves a.apk from URL b. With fewer than two parts the index
						// throws, the empty catch swallows it, and nothing is downloaded.
						String[] info = taskInfo.detail.actionUrl.split(";");
						try {
							String url = info[1];
							String path = apkPath(info[0]);
							
							// A null path means the name resolved outside the files directory, and
							// the download is skipped without notice.
							if (path != null) {
								downloadTask.execute(new String[]{url, path});
							}
						} catch (Exception e) {
						}
					}
				} else {
					// SD卡不存在
					String[] parts = taskInfo.detail.actionUrl.split(";", 2);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(parts[parts.length - 1]));
					HallApp.instance();
					HallApp.activity.startActivity(intent);
				}
			}
			
			// The row is hidden even when no download started, for example after a rejected path.
			setVisible(false);
			MobclickAgent.onEvent(GameEngine.activity, "DoFreeTimeTask");
		}
		return false;
	}

	/**
	 * Returns the APK path in the app's external files directory, or null when the canonical target lies outside that
	 * directory, as with a name containing "../".
	 */
	private static String apkPath(String name) {
		File base = HallApp.activity.getExternalFilesDir(null);
		File target = new File(base, name + ".apk");
		try {
			// The trailing separator stops a sibling directory whose name starts alike from passing the prefix
			// test.
			String basePath = base.getCanonicalPath() + File.separator;
			if (target.getCanonicalPath().startsWith(basePath)) {
				return target.getPath();
			}
		} catch (IOException e) {
		}
		return null;
	}

}
