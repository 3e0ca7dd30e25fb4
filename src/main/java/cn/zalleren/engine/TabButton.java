package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.zalleren.GameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * count items of w x h, item i at y = i * step, each drawing its off image (img0) or its on image
 * (img1), with a label centred on the first. mode 2: a click toggles the item; other modes: a
 * click selects the item alone. The state changes before the click listeners run.
 */
public class TabButton extends Sprite {
	BitmapSprite img0, img1;
	int itemWidth, itemHeight, mode, step;
	public TextLabel2 label;
	/** TabItem per item; styles, items and tabs are one list. */
	public List<TabItem> styles = new ArrayList<TabItem>();
	public List<TabItem> items = styles, tabs = styles;

	public TabButton(int w, int h, int count, BitmapSprite img0, BitmapSprite img1, String text, int fontSize, int mode, int step, UiListener l) {
		this.img0 = img0;
		this.img1 = img1;
		itemWidth = w;
		itemHeight = h;
		this.mode = mode;
		this.step = step;
		setSize(w, h + (count - 1) * step);
		for (int i = 0; i < count; i++)
			styles.add(new TabItem());
		label = new TextLabel2(text, -1, fontSize);
		label.setX((w - label.getWidth()) / 2);
		label.setY((h - label.getHeight()) / 2);
		addChild(label);
		clickListeners.add(l);
	}

	public TabButton(int w, int h, int count, String img0, String img1, int mode, int step, UiListener l) {
		this(w, h, count, GameEngine.createTextureFromPath(img0), GameEngine.createTextureFromPath(img1), "", 20, mode, step, l);
	}

	public boolean[] getStates() {
		boolean[] states = new boolean[styles.size()];
		for (int i = 0; i < states.length; i++)
			states[i] = styles.get(i).selected;
		return states;
	}

	public void toggle(int i) {
		styles.get(i).selected = !styles.get(i).selected;
	}

	public void select(int i) {
		for (int n = 0; n < styles.size(); n++)
			styles.get(n).selected = n == i;
	}

	@Override
	boolean takesTouch() {
		return true;
	}

	@Override
	void performClick(int x, int y) {
		int i = step > 0 ? Math.min(y / step, styles.size() - 1) : 0;
		if (mode == 2)
			toggle(i);
		else
			select(i);
		super.performClick(x, y);
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		for (int i = 0; i < styles.size(); i++) {
			BitmapSprite b = styles.get(i).selected ? img1 : img0;
			int top = y + i * step;
			canvas.drawBitmap(b.getBitmap(), null, new Rect(x, top, x + itemWidth, top + itemHeight), paint);
		}
	}
}
