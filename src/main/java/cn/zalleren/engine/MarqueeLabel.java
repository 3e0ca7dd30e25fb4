package cn.zalleren.engine;

public class MarqueeLabel extends TextLabel2 {
	public MarqueeLabel(String text, int color, int fontSize) {
		super(text, color, fontSize);
	}
}
