package cn.zalleren.engine;

/**
 * A plain sprite; the base of the buttons and the type ClickHandler receives.
 */
public class Node extends Sprite {
	public Node() {
	}

	public Node(String assetPath) {
		super(assetPath);
	}
}
