package cn.zalleren.engine;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A GIF from assets, played by its own frame times after a start delay (ms), loops times (0 =
 * for ever), then hidden. Its owner calls update. Where the platform cannot play GIFs, the first
 * frame is shown still. A missing file throws.
 */
public class AnimatedImage extends Sprite {
	Movie movie;
	int delay, loops;
	long start;

	public AnimatedImage(String gifPath, int delay) {
		this(gifPath, delay, 0, 0, 0);
	}

	public AnimatedImage(String gifPath, int delay, int loops, int x, int y) {
		this.delay = delay;
		this.loops = loops;
		byte[] data;
		try {
			InputStream in = BitmapSprite.context().getAssets().open(gifPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			data = out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("image not found: " + gifPath, e);
		}
		try {
			movie = Movie.decodeByteArray(data, 0, data.length);
		} catch (Throwable e) {
			movie = null;
		}
		if (movie != null && movie.width() > 0)
			setSize(movie.width(), movie.height());
		else {
			movie = null;
			setBitmap(new BitmapSprite(BitmapFactory.decodeByteArray(data, 0, data.length)));
		}
		setX(x);
		setY(y);
	}

	@Override
	void setBitmap(BitmapSprite b) {
		if (b.getBitmap() == null)
			throw new IllegalArgumentException("image not readable");
		super.setBitmap(b);
	}

	@Override
	public void update(long time) {
		if (start == 0)
			start = time + delay;
		if (movie == null || time < start)
			return;
		int duration = Math.max(movie.duration(), 1);
		long t = time - start;
		if (loops > 0 && t >= (long) duration * loops)
			visible = false;
		else
			movie.setTime((int) (t % duration));
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		if (movie != null)
			movie.draw(canvas, x, y);
		else
			super.draw(canvas, x, y);
	}
}
