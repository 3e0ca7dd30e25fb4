package cn.zalleren.engine;

import android.graphics.Rect;

/**
 * Rectangle: origin (alias position) relative to the parent, and size (x = width, y = height).
 */
public class Rect2 {
	public GridPoint origin;
	public GridPoint position;
	public GridPoint size;

	public Rect2(int x, int y, int w, int h) {
		origin = position = new GridPoint(x, y);
		size = new GridPoint(w, h);
	}

	public Rect2(int x, int y, GridPoint size) {
		this(x, y, size.x, size.y);
	}

	public Rect toRect() {
		return new Rect(origin.x, origin.y, origin.x + size.x, origin.y + size.y);
	}

	public int getWidth() {
		return size.x;
	}

	public int getHeight() {
		return size.y;
	}

	public int getInsetX() {
		return origin.x;
	}

	public int getInsetY() {
		return origin.y;
	}

	public boolean contains(int x, int y) {
		return x >= origin.x && y >= origin.y && x < origin.x + size.x && y < origin.y + size.y;
	}
}
