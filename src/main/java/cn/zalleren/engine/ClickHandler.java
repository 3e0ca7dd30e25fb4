package cn.zalleren.engine;

/**
 * Click callback taking the Node that was clicked.
 */
public interface ClickHandler extends UiListener {
	boolean onClick(Node sender, int x, int y);

	default boolean onClick(Sprite sender, int x, int y) {
		return sender instanceof Node && onClick((Node) sender, x, y);
	}
}
