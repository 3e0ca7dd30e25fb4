package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.URL;

/**
 * A sprite showing an image, by default at the image's size. mode 5 draws it mirrored, mode 4
 * stretches a nine-patch; src picks a part of the image.
 */
public class ImageSprite extends Sprite {
	int mode;
	Rect src;
	TextLabel2 text;

	public ImageSprite(String assetPath) {
		super(assetPath);
	}

	public ImageSprite(int resId) {
		setBitmap(new BitmapSprite(resId));
	}

	public ImageSprite(String assetPath, int mode) {
		super(assetPath);
		this.mode = mode;
	}

	/** remote: the path is an http URL, loaded from the network. */
	public ImageSprite(String url, boolean remote) {
		if (!remote) {
			setBitmap(new BitmapSprite(url));
			return;
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				setBitmap(new BitmapSprite(android.graphics.BitmapFactory.decodeStream(in)));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("image not loaded: " + url, e);
		}
	}

	public ImageSprite(String assetPath, int w, int h) {
		this(assetPath, w, h, 0);
	}

	public ImageSprite(String assetPath, int w, int h, int mode) {
		this(new BitmapSprite(assetPath), w, h, null, mode);
	}

	public ImageSprite(int resId, int w, int h, int mode) {
		this(new BitmapSprite(resId), w, h, null, mode);
	}

	public ImageSprite(BitmapSprite b, int w, int h) {
		this(b, w, h, null, 0);
	}

	public ImageSprite(BitmapSprite b, int w, int h, Rect2 src, int mode) {
		setBitmap(b, w, h, src, mode);
	}

	public void setBitmap(BitmapSprite b, int w, int h, Rect2 src, int mode) {
		bitmap = b;
		setSize(w, h);
		this.src = src == null ? null : src.toRect();
		this.mode = mode;
	}

	public void addSprite(BitmapSprite b, int w, int h, Rect2 src, int mode) {
		setBitmap(b, w, h, src, mode);
	}

	/** Loads another image; the size stays. */
	public void setImage(String assetPath) {
		bitmap = new BitmapSprite(assetPath);
	}

	/** A text centred over the image. */
	public void setText(String s) {
		if (text == null) {
			text = new TextLabel2(s, 0xffffffff, 18);
			addChild(text);
		} else
			text.setText(s);
		text.setX((getWidth() - text.getWidth()) / 2);
		text.setY((getHeight() - text.getHeight()) / 2);
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		if (bitmap == null)
			return;
		Rect dst = new Rect(x, y, x + getWidth(), y + getHeight());
		byte[] chunk = bitmap.getBitmap().getNinePatchChunk();
		if (mode == 4 && chunk != null) {
			new NinePatch(bitmap.getBitmap(), chunk).draw(canvas, dst);
			return;
		}
		if (mode == 5)
			canvas.scale(-1, 1, x + getWidth() / 2f, 0);
		canvas.drawBitmap(bitmap.getBitmap(), src, dst, paint);
	}
}
