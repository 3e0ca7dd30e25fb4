package cn.zalleren.engine;

public class TextSprite extends TextLabel2 {
	public TextSprite(String text, int color, int fontSize) {
		super(text, color, fontSize);
	}
}
