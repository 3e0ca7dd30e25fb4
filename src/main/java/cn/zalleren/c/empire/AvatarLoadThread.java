/*
 * Loads one seat's avatar on a background thread. A cached file is used as is; otherwise the file
 * is downloaded using the seat's user id and the game id. The file is then decoded at 200 by 200
 * and set into the seat's head image at that image's current size.
 */
package cn.zalleren.c.empire;

import android.graphics.Bitmap;

import cn.zalleren.GameEngine;
import cn.zalleren.R;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.model.GameData;
import cn.zalleren.util.BitmapUtil;
import cn.zalleren.util.FileDownloader;

import java.io.File;

class AvatarLoadThread extends Thread {
	/**
	 * 所属座位
	 */
	final SeatView owner;

	/**
	 * 图片文件
	 */
	private final File file;

	AvatarLoadThread(SeatView seatView, File file) {
		super();
		this.owner = seatView;
		this.file = file;
	}

	@Override
	public void run() {
		if (file.exists()
				|| FileDownloader
						.download(
								file,
								GameEngine.activity.getString(R.string.avatar_base_url) + "GetImage.aspx?u="
										+ owner.userData.userId + "&g="
										+ GameData.gameId)) {

			Bitmap bmp = BitmapUtil.decodeFile(file.getAbsolutePath(), 200,
					200);
			// A file that fails to decode leaves the head image unchanged.
			if (bmp != null) {
				owner.headImage.setBitmap(new BitmapSprite(bmp), owner.headImage
						.getWidth(), owner.headImage.getHeight(), null, 0);
			}
		}
	}
}
