package cn.zalleren.engine;

import android.graphics.Canvas;

/**
 * A filled rectangle, e.g. the shade over a selected card.
 */
public class ColorRect extends Sprite {
	public ColorRect(int w, int h, int argb) {
		setSize(w, h);
		paint.setColor(argb);
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		canvas.drawRect(x, y, x + getWidth(), y + getHeight(), paint);
	}
}
