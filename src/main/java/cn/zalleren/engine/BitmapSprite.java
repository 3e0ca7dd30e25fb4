package cn.zalleren.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;

import java.io.InputStream;

/**
 * A decoded image. The only place images are loaded: from assets by path, or from a resource.
 * A missing or unreadable image throws an unchecked exception.
 */
public class BitmapSprite {
	Bitmap bitmap;

	public BitmapSprite(String assetPath) {
		try {
			InputStream in = context().getAssets().open(assetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("image not found: " + assetPath, e);
		}
		if (bitmap == null)
			throw new IllegalArgumentException("image not readable: " + assetPath);
	}

	public BitmapSprite(int resId) {
		bitmap = BitmapFactory.decodeResource(context().getResources(), resId);
		if (bitmap == null)
			throw new IllegalArgumentException("image not found: " + resId);
	}

	public BitmapSprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	static Context context() {
		return GameEngine.activity != null ? GameEngine.activity : MainActivity.context;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public GridPoint getSize() {
		return new GridPoint(bitmap.getWidth(), bitmap.getHeight());
	}
}
