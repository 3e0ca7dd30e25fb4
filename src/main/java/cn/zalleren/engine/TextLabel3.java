package cn.zalleren.engine;

public class TextLabel3 extends TextLabel2 {
	public TextLabel3(String text, int color, int strokeColor, int strokeWidth, int fontSize) {
		super(text, color, strokeColor, strokeWidth, fontSize);
	}
}
