package cn.zalleren.engine;

public class ImageButton extends Button {
	public ImageButton(String up, String down) {
		super(up, down);
	}

	public ImageButton(BitmapSprite up, BitmapSprite down, String text) {
		super(up, down, text);
	}

	public ImageButton(BitmapSprite up, BitmapSprite down, String text, int color, int size) {
		super(up, down, text, color, size);
	}

}
