package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A full-screen text over everything, shown for time ms from its first update.
 */
public class Effect {
	String text;
	int time;
	long end;
	Paint paint = new Paint();

	public Effect(String text, int time) {
		this.text = text;
		this.time = time;
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void update(long now) {
		if (end == 0)
			end = now + time;
		if (now > end)
			text = null;
	}

	public void draw(Canvas canvas, Rect2 rect) {
		if (text == null)
			return;
		int cy = rect.getHeight() / 2;
		paint.setColor(0x9f000000);
		canvas.drawRect(0, cy - 30, rect.getWidth(), cy + 30, paint);
		paint.setColor(0xffffffff);
		canvas.drawText(text, rect.getWidth() / 2f, cy + 10, paint);
	}
}
