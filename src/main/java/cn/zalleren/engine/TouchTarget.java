package cn.zalleren.engine;

/**
 * Receives touches in design coordinates; GameView hands them to the top screen.
 */
public interface TouchTarget {
	void touchDown(int x, int y);

	void touchUp(int x, int y);

	void touchMove(int x, int y);
}
