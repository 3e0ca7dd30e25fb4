package cn.zalleren.engine;

public class Popup extends Screen {
	public Popup(int dimArgb) {
		super(dimArgb);
	}
}
