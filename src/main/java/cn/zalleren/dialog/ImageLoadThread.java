package cn.zalleren.dialog;

import android.graphics.Bitmap;

import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.util.BitmapUtil;

import java.io.File;

/**
 * 在后台读取本地缓存的头像，显示到大厅的头像上。没有缓存时保留默认头像。
 */
class ImageLoadThread extends Thread {
	final HallTab owner;
	private final File file;

	ImageLoadThread(HallTab owner, File file) {
		super();
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run() {
		if (file.exists()) {
			Bitmap bitmap = BitmapUtil.decodeFile(file.getAbsolutePath(), 200, 200);
			if (bitmap != null) {
				owner.headImage.setBitmap(new BitmapSprite(bitmap), owner.headImage.getWidth(),
						owner.headImage.getHeight(), null, 0);
			}
		}
	}
}
