package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A clipped panel that lists items below each other (or in a grid of columns) and scrolls its
 * content when dragged.
 */
public class Frame extends Sprite {
	int columns = 1;
	/** Top of the next item. */
	int nextY;
	int scrollX, scrollY;

	public Frame(int w, int h) {
		setSize(w, h);
	}

	public Frame(int w, int h, int columns) {
		this(w, h);
		this.columns = columns;
	}

	/** Puts the item gap pixels below the last one; its x is kept. */
	public void addItem(Sprite item, int gap) {
		item.setY(nextY + gap);
		nextY = item.getBottom();
		addChild(item);
	}

	public void addItem(Sprite item) {
		addItem(item, 0);
	}

	@Override
	public void add(Sprite item) {
		addItem(item);
	}

	public void add(Sprite item, int gap) {
		addItem(item, gap);
	}

	public void addRow(Sprite item) {
		addItem(item);
	}

	public void addAligned(Sprite item, int gap) {
		addItem(item, gap);
	}

	public void addListItem(Sprite item, int gap) {
		addItem(item, gap);
	}

	/** Puts the item in the next cell of the grid; total is how many items the grid will hold. */
	public void addGridItem(Sprite item, int gap, int total) {
		int index = children.size();
		item.setX(index % columns * (getWidth() / columns) + gap);
		item.setY(index / columns * (item.getHeight() + gap) + gap);
		nextY = Math.max(nextY, item.getBottom());
		addChild(item);
	}

	public void removeItem(Sprite item) {
		removeChild(item);
	}

	/** Removes every item and scrolls back to the top. */
	public void reset() {
		for (Sprite s : children)
			removeChild(s);
		nextY = scrollX = scrollY = 0;
	}

	public void reset(int w, int h) {
		reset();
		setSize(w, h);
	}

	/** Appends a text wrapped to wrapWidth, lineGap the space between its lines. */
	public void addText(int lineGap, String text, int color, int size, int wrapWidth) {
		TextLabel t = new TextLabel(wrapWidth, 0, lineGap, text, color, size);
		Paint.FontMetrics m = t.paint.getFontMetrics();
		int lineHeight = (int) Math.ceil(m.descent - m.ascent) + lineGap;
		t.setHeight((t.lineStarts.size() - 1) * lineHeight + lineGap);
		addItem(t);
	}

	public void addText(int lineGap, String text, int color, int size) {
		addText(lineGap, text, color, size, getWidth());
	}

	public void addTextWithWidth(int lineGap, String text, int color, int size, int wrapWidth) {
		addText(lineGap, text, color, size, wrapWidth);
	}

	/** Replaces the content with the text. */
	public void setText(int lineGap, String text, int color, int size, int wrapWidth) {
		reset();
		addText(lineGap, text, color, size, wrapWidth);
	}

	public void setText(int lineGap, String text, int color, int size) {
		setText(lineGap, text, color, size, getWidth());
	}

	/** Scrolls by (dx, dy), kept within the content. */
	void scrollBy(int dx, int dy) {
		int right = 0, bottom = 0;
		for (Sprite s : children) {
			right = Math.max(right, s.getRight());
			bottom = Math.max(bottom, s.getBottom());
		}
		scrollX = Math.max(0, Math.min(scrollX + dx, right - getWidth()));
		scrollY = Math.max(0, Math.min(scrollY + dy, bottom - getHeight()));
	}

	@Override
	int scrollX() {
		return scrollX;
	}

	@Override
	int scrollY() {
		return scrollY;
	}

	@Override
	boolean clips() {
		return true;
	}

	@Override
	boolean takesTouch() {
		return true;
	}

	@Override
	void drawChildren(Canvas canvas, int x, int y) {
		canvas.save();
		canvas.clipRect(x, y, x + getWidth(), y + getHeight());
		super.drawChildren(canvas, x - scrollX, y - scrollY);
		canvas.restore();
	}
}
