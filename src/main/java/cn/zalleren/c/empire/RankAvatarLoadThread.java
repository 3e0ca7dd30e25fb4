/*
 * Loads the avatar for one ranking entry on a background thread, the same way the seat loader
 * does. A cached file is reused; otherwise it is downloaded with the user's id and the game id. It
 * is then decoded at 200 by 200 and set into the room's rankHeadImages slot at rankIndex, sized to
 * that slot's current image.
 */
package cn.zalleren.c.empire;

import android.graphics.Bitmap;

import cn.zalleren.GameEngine;
import cn.zalleren.R;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.model.GameData;
import cn.zalleren.model.UserData;
import cn.zalleren.util.BitmapUtil;
import cn.zalleren.util.FileDownloader;

import java.io.File;

class RankAvatarLoadThread extends Thread {
	/**
	 * 所属游戏房间
	 */
	final EmpireRoom owner;

	/**
	 * 对应的文件
	 */
	private final File file;
	
	/**
	 * 用户数据
	 */
	private final UserData user;
	
	/**
	 * 名次索引
	 */
	private final int rankIndex;

	RankAvatarLoadThread(EmpireRoom gameEngine, File file, UserData user,
			int rankIndex) {
		super();
		this.owner = gameEngine;
		this.file = file;
		this.user=user;
		this.rankIndex=rankIndex;
	}

	@Override
	public void run() {
		if (file.exists()|| FileDownloader.download(
								file,
								GameEngine.activity.getString(R.string.avatar_base_url) + "GetImage.aspx?u="
										+ user.userId + "&g="
										+ GameData.gameId)) {

			Bitmap bmp = BitmapUtil.decodeFile(file.getAbsolutePath(), 200,
					200);
			if (bmp != null) {
				owner.rankHeadImages[rankIndex].setBitmap(new BitmapSprite(bmp), owner.rankHeadImages[rankIndex]
						.getWidth(), owner.rankHeadImages[rankIndex].getHeight(), null, 0);

			}
		}
	}
}
