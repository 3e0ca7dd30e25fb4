package cn.zalleren.engine;

public class TextBox extends Frame {
	public TextBox(int w, int h) {
		super(w, h);
	}
}
