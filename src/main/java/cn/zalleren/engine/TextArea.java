package cn.zalleren.engine;

public class TextArea extends TextLabel {
	public TextArea(int width, int height, int linePadding, String text, int textColor, int fontSize) {
		super(width, height, linePadding, text, textColor, fontSize);
	}
}
