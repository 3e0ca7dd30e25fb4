package cn.zalleren.engine;

public class ScrollList extends Frame {
	public ScrollList(int w, int h) {
		super(w, h);
	}
}
