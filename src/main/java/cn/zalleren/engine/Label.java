package cn.zalleren.engine;

public class Label extends TextLabel2 {
	public Label(String text, int color, int fontSize) {
		super(text, color, fontSize);
	}
}
