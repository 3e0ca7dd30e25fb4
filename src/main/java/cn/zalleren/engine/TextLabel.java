/*
 * Multi-line text sprite. layoutLines splits the text into lines by newlines and measured pixel
 * width. draw prints each line from those boundaries and stops once the lines pass the label's
 * height.
 */
package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class TextLabel extends Sprite implements HasText {
	/**
	 * Line boundaries as character indices: N lines give N + 1 entries, the last being
	 * text.length(); empty text gives one empty line.
	 */
	protected ArrayList lineStarts = new ArrayList();
	/**
	 * True where a line starts at a newline, so draw skips that character.
	 */
	protected ArrayList lineCarry = new ArrayList();
	protected String text;
	protected int textColor;
	protected int linePadding;

	public TextLabel(int width, int height, int linePadding, String text, int textColor, int fontSize) {
		Display.size.x = width;
		Display.size.y = height;
		this.text = text;
		this.textColor = textColor;
		this.linePadding = linePadding;
		paint.setAntiAlias(true);
		// The text size must be set before layoutLines, which measures characters with this paint.
		paint.setTextSize(fontSize);

		layoutLines();
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void draw(Canvas canvas, int x, int y) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + linePadding;
		// With this starting value, the first line's baseline lands at y + ceil(descent - ascent)
		// - descent, which puts the top of its glyphs near y.
		int baseline = (int) (-metrics.descent - linePadding);
		
		paint.setColor(textColor);
		for (short i = 0; i < lineStarts.size() - 1; i++) {
			canvas.drawText(text, (Integer) lineStarts.get(i) + (((Boolean) lineCarry.get(i)) ? 1 : 0), (Integer) lineStarts.get(i + 1), x, lineHeight + ((float) y + baseline), paint);
			baseline += lineHeight;
			if (baseline > Display.size.y)
				break;
		}
	}

	@Override
	public void setText(String text) {
		this.text = text;
		layoutLines();
	}

	void layoutLines() {
		paint.getFontMetrics();

		lineStarts.clear();
		lineCarry.clear();

		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);

		lineStarts.add(0);
		lineCarry.add(false);
		
		int widthAccum = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lineStarts.add(i);
				lineCarry.add(true);
				widthAccum = 0;
			} else {
				widthAccum += (int)Math.ceil(widths[i]);
				// Wraps before the character that overflows: at width 50 with 20 px characters,
				// "abcd" breaks at index 2 into "ab" and "cd". The overflowing character's width
				// then starts the new line's total.
				if (widthAccum > getWidth()) {
					lineStarts.add(i);
					lineCarry.add(false);
					widthAccum = (int)Math.ceil(widths[i]);
				}
			}
		}
		lineStarts.add(text.length());
		lineCarry.add(false);
	}
}
