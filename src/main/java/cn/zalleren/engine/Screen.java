package cn.zalleren.engine;

import android.graphics.Canvas;

/**
 * A whole screen at the design size: the main screen, or an overlay shown over it. An overlay
 * with a fill colour (dim) darkens what is below and takes every touch outside its children.
 * While another overlay is shown over it, a screen is inactive and ignores touches.
 */
public class Screen extends Sprite {
	int dim;
	boolean active = true;

	public Screen() {
		GridPoint size = getScreenSize();
		setSize(size.x, size.y);
	}

	public Screen(int dimArgb) {
		this();
		dim = dimArgb;
	}

	/** Draws the screen and its children into the design canvas. */
	public void draw(Canvas canvas, Rect2 rect) {
		drawTree(canvas, 0, 0);
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		if (dim != 0)
			canvas.drawColor(dim);
		super.draw(canvas, x, y);
	}

	public void setActive(boolean active) {
		this.active = active;
		if (!active)
			cancelTouch();
	}

	@Override
	boolean acceptsInput() {
		return active;
	}

	@Override
	boolean takesTouch() {
		return dim != 0 || super.takesTouch();
	}

	public int getSceneWidth() {
		return getWidth();
	}

	public int getSceneHeight() {
		return getHeight();
	}

	public void keyDown(int keyCode) {
	}

	/** A released key goes to every key hook; a screen overrides the one it uses. */
	public void keyUp(int keyCode) {
		onKeyDown(keyCode);
		onKey(keyCode);
		onBackKey(keyCode);
		onBackPressed(keyCode);
	}

	public void onKeyDown(int keyCode) {
	}

	public void onKey(int keyCode) {
	}

	public void onBackKey(int keyCode) {
	}

	public void onBackPressed(int keyCode) {
	}
}
