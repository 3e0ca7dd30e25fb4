package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.zalleren.GameEngine;

/**
 * Image button: the up image, the down image while pressed, and the third image (if given) while
 * disabled or selected; an optional text centred on it. A release over it runs its click
 * listeners with the button as sender.
 */
public class ButtonBase extends Node {
	BitmapSprite up, down, third;
	TextLabel2 label;
	boolean selected;

	public ButtonBase(String up, String down) {
		this(up, down, null, null, -1, 20);
	}

	public ButtonBase(String up, String down, String third) {
		this(up, down, third, null, -1, 20);
	}

	public ButtonBase(String up, String down, String third, String text, int color, int size) {
		this(GameEngine.createTextureFromPath(up), GameEngine.createTextureFromPath(down),
				third == null ? null : GameEngine.createTextureFromPath(third), text, color, size);
	}

	public ButtonBase(BitmapSprite up, BitmapSprite down, String text) {
		this(up, down, null, text, -1, 20);
	}

	public ButtonBase(BitmapSprite up, BitmapSprite down, String text, int color, int size) {
		this(up, down, null, text, color, size);
	}

	public ButtonBase(BitmapSprite up, BitmapSprite down, BitmapSprite third, String text, int color, int size) {
		this.up = up;
		this.down = down;
		this.third = third;
		setSize(up.getBitmap().getWidth(), up.getBitmap().getHeight());
		if (text != null) {
			label = new TextLabel2(text, color, size);
			label.setX((getWidth() - label.getWidth()) / 2);
			label.setY((getHeight() - label.getHeight()) / 2);
			addChild(label);
		}
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	boolean takesTouch() {
		return true;
	}

	/** The image shown now. */
	BitmapSprite current() {
		if ((!enabled || selected) && third != null)
			return third;
		if ((isPressed() || selected) && down != null)
			return down;
		return up;
	}

	@Override
	protected void draw(Canvas canvas, int x, int y) {
		canvas.drawBitmap(current().getBitmap(), null, new Rect(x, y, x + getWidth(), y + getHeight()), paint);
	}
}
