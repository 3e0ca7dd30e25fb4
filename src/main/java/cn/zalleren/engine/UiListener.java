package cn.zalleren.engine;

/**
 * Click callback. The two names are one callback: each default passes on to the next, so a
 * class overrides exactly one of them and every name reaches it.
 */
public interface UiListener {
	default boolean onClick(Sprite sender, int x, int y) {
		return onButtonClick(sender, x, y);
	}

	default boolean onButtonClick(Sprite sender, int x, int y) {
		return onClick(sender, x, y);
	}
}
