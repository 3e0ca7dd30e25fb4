/*
 * Row in a more-games list built from an AccountInfo, with an icon, a name, a description, a
 * download button and an installed tag when the package is already on the device. Clicking the
 * button downloads the APK to the app's external files directory when external storage is mounted;
 * otherwise it opens the download URL in a viewer activity. Each row runs at most one download at
 * a time, because a running ApkDownloadTask only shows its progress.
 */
package cn.zalleren.c.empire;

import java.io.File;
import java.io.IOException;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.util.ApkDownloadTask;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.AccountInfo;

public class MoreGameItemView extends Sprite implements ClickListener {

	ImageSprite itemBack;
	ImageSprite icon;
	ImageSprite iconImage;
	TextLabel2 nameLabel;
	TextLabel descLabel;
	Button3 actionButton;
	ImageSprite installedTag;

	AccountInfo gameInfo;

	ApkDownloadTask downloadTask = null;

	public MoreGameItemView(AccountInfo info) {
		super();

		gameInfo = info;

		itemBack = new ImageSprite("moregames/itemback.png");
		setWidth(itemBack.getWidth());
		// The row is 10 pixels taller than the item image, which leaves empty space under it.
		setHeight(itemBack.getHeight() + 10);
		addChild(itemBack);

		icon = new ImageSprite("moregames/iconback.png");
		icon.setX(13);
		icon.setY((itemBack.getHeight() - icon.getHeight()) / 2);
		addChild(icon);

		// A failed local load throws and leaves iconImage null, so the network fallback below can
		// run. The icon background stays visible either way.
		try{
			// AccountInfo fields: iconPath is the icon path, name the name, description the
			// description, packageName the package and APK name, downloadUrl the download
			// URL.
			iconImage = new ImageSprite(info.iconPath);
			iconImage.setX(13);
			iconImage.setY((itemBack.getHeight() - iconImage.getHeight()) / 2);
			addChild(iconImage);
		} catch (Exception e) {
		}
		
		// 本地加载失败时按网络地址加载
		if (iconImage == null && info.iconPath.startsWith("http")) {
			// If this load fails too, the row keeps only the icon background.
			try{
				iconImage = new ImageSprite(info.iconPath, true);
				iconImage.setX(13);
				iconImage.setY((itemBack.getHeight() - iconImage.getHeight()) / 2);
				addChild(iconImage);
			} catch (Exception e) {
			}
		}

		// Concatenating with an empty string turns a null name into the text "null" instead of
		// throwing.
		nameLabel = new TextLabel2("" + info.name, 0xffffffff, 26);
		nameLabel.setX(163);
		nameLabel.setY(15);
		addChild(nameLabel);

		// Uses the same null-to-text concatenation as the name.
		descLabel = new TextLabel(400, 90, 10, "" + info.description,
				0xff23c9ff, 18);
		descLabel.setX(163);
		descLabel.setY(50);
		addChild(descLabel);

		actionButton = new Button3("moregames/loading0.png",
				"moregames/loading1.png");
		actionButton.setY((itemBack.getHeight() - actionButton.getHeight()) / 2);
		actionButton.setX(586);
		actionButton.clickListeners.add(this);
		addChild(actionButton);

		if (HallApp
				.instance().isPackageInstalled(info.packageName)) {
			installedTag = new ImageSprite("moregames/installed.png");
			// The tag takes the button's x and the button's height for centring, so it sits over
			// the button's area.
			installedTag.setY((itemBack.getHeight() - actionButton.getHeight()) / 2);
			installedTag.setX(586);
			addChild(installedTag);
		}
	}

	@Override
	public boolean onClick(Sprite source, int x, int y) {
		if (source == actionButton) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 存在SD卡，进行下载
				if (null != downloadTask
						&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
					// 下载正在进行中
					downloadTask.showProgress();
				} else {
					downloadTask = new ApkDownloadTask(HallApp.instance());
					String url = gameInfo.downloadUrl;
					// packageName also serves as the APK file name. A null path means it resolved
					// outside the files directory, and nothing is downloaded.
					String path = apkPath(gameInfo.packageName);
					
					if (path != null) {
						downloadTask.execute(new String[]{url, path});
					}
				}
			} else {
				// SD卡不存在
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(gameInfo.downloadUrl));
				HallApp.instance();
				HallApp.activity.startActivity(intent);
			}
		}
		return false;
	}

	/**
	 * Returns the APK path in the app's external files directory, or null when the canonical target lies outside that
	 * directory; the trailing separator keeps a sibling whose name starts alike out.
	 */
	private static String apkPath(String name) {
		File base = HallApp.activity.getExternalFilesDir(null);
		File target = new File(base, name + ".apk");
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			if (target.getCanonicalPath().startsWith(basePath)) {
				return target.getPath();
			}
		} catch (IOException e) {
		}
		return null;
	}

}
