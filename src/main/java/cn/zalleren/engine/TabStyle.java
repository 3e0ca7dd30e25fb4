package cn.zalleren.engine;

/**
 * The state of one TabButton item.
 */
public class TabStyle {
	public boolean selected;
}
