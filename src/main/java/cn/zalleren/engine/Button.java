package cn.zalleren.engine;

public class Button extends Button2 {
	public Button(String up, String down) {
		super(up, down);
	}

	public Button(String up, String down, String third) {
		super(up, down, third);
	}

	public Button(String up, String down, String third, String text, int color, int size) {
		super(up, down, third, text, color, size);
	}

	public Button(BitmapSprite up, BitmapSprite down, String text) {
		super(up, down, text);
	}

	public Button(BitmapSprite up, BitmapSprite down, String text, int color, int size) {
		super(up, down, text, color, size);
	}

	public Button(BitmapSprite up, BitmapSprite down, BitmapSprite third, String text, int color, int size) {
		super(up, down, third, text, color, size);
	}

}
