package cn.zalleren.engine;

public class Layer extends Screen {
	public Layer() {
	}

	public Layer(int dimArgb) {
		super(dimArgb);
	}
}
