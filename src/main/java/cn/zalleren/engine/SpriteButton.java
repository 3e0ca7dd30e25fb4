package cn.zalleren.engine;

public class SpriteButton extends Button {
	public SpriteButton(String up, String down) {
		super(up, down);
	}

	public SpriteButton(BitmapSprite up, BitmapSprite down, String text, int color, int size) {
		super(up, down, text, color, size);
	}

}
