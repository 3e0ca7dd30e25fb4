/*
 * Panel sprite that fills a rounded rectangle, draws an inner rectangle in the border colour and
 * holds a wrapped TextLabel inset from the edges. getText and setText pass straight through to
 * that label.
 */
package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.zalleren.GameEngine;

public class RoundedPanel extends Sprite implements HasText {
	private int fillColor;
	private int borderColor;
	private int cornerRadius;

	protected TextLabel textLabel;

	public RoundedPanel(int width, int height, int insetX, int insetY, int cornerRadius, String text, int textColor, int fillColor, int borderColor) {
		Display.size.x = width;
		Display.size.y = height;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.cornerRadius = cornerRadius;
		
		// Insets are capped at a quarter of each side and the corner radius at the smaller inset.
		// For 100 by 40 with insets 30 and 20 and radius 15, the insets become 25 and 10, the
		// radius 10, and the label is 50 by 20.
		if (insetX > width / 4)
			insetX = width / 4;
		if (insetY > height / 4)
			insetY = height / 4;
		if (this.cornerRadius > insetX)
			this.cornerRadius = insetX;
		if (this.cornerRadius > insetY)
			this.cornerRadius = insetY;
		
		textLabel = new TextLabel(width - insetX * 2, height - insetY * 2, 2, text, textColor, 14);
		textLabel.setX(insetX);
		textLabel.setY(insetY);
		addChild(textLabel);
	}

	@Override
	public String getText() {
		return textLabel.getText();
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {		
		RectF rect = new RectF(x, y, (float) x + Display.size.x, (float) y + Display.size.y);
		RectF insetRect = new RectF((float) x + textLabel.Display.getInsetX(), (float) y + textLabel.Display.getInsetY(), (float) x + Display.size.x - textLabel.Display.getInsetX(), (float) y + Display.size.y - textLabel.Display.getInsetY());
		// GameEngine.paint is shared, so its colour is set again before each shape.
		GameEngine.paint.setAntiAlias(true);
		GameEngine.paint.setColor(fillColor);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, GameEngine.paint);
		GameEngine.paint.setAntiAlias(true);
		GameEngine.paint.setColor(borderColor);
		canvas.drawRect(insetRect, GameEngine.paint);
	}

	@Override
	public void setText(String text) {
		textLabel.setText(text);
	}
}
