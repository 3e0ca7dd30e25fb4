package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One line of text, optionally outlined. It sizes itself to its text, unless it was given a
 * width: then the text is centred in that width.
 */
public class TextLabel2 extends Sprite implements HasText {
	String text;
	int color;
	int strokeColor;
	int strokeWidth;
	/** Fixed width, or 0 to fit the text. */
	int fixedWidth;

	public TextLabel2(String text, int color, int fontSize) {
		this(text, 0, color, 0, 0, fontSize);
	}

	public TextLabel2(String text, int color, int strokeColor, int strokeWidth, int fontSize) {
		this(text, 0, color, strokeColor, strokeWidth, fontSize);
	}

	public TextLabel2(String text, int width, int color, int strokeColor, int strokeWidth, int fontSize) {
		this.color = color;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		fixedWidth = width;
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		setText(text);
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text == null ? "" : text;
		Paint.FontMetrics m = paint.getFontMetrics();
		setWidth(fixedWidth > 0 ? fixedWidth : (int) Math.ceil(paint.measureText(this.text)) + strokeWidth * 2);
		setHeight((int) Math.ceil(m.descent - m.ascent) + strokeWidth * 2);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTextColor(int color) {
		setColor(color);
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		float tx = x + (getWidth() - paint.measureText(text)) / 2;
		float ty = y + strokeWidth - paint.getFontMetrics().ascent;
		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.drawText(text, tx, ty, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(color);
		canvas.drawText(text, tx, ty, paint);
	}
}
