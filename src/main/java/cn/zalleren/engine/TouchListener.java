package cn.zalleren.engine;

/**
 * Touch callbacks, called with the touched sprite and the point relative to it. The engine calls
 * the first name of each chain; a class overrides any one name of a chain.
 */
public interface TouchListener {
	default boolean onTouchDown(Sprite sender, int x, int y) {
		return onTouchBegin(sender, x, y);
	}

	default boolean onTouchBegin(Sprite sender, int x, int y) {
		return false;
	}

	default boolean onTouchMove(Sprite sender, int x, int y) {
		return false;
	}

	default boolean onTouchUp(Sprite sender, int x, int y) {
		return false;
	}

	default boolean onPress(Sprite sender, int x, int y) {
		return false;
	}

	default boolean onDoubleClick(Sprite sender, int x, int y) {
		return false;
	}
}
