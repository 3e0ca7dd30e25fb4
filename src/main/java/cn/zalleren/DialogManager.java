package cn.zalleren;

import cn.zalleren.engine.Screen;

/**
 * Shows and closes overlay screens and messages on the game view. Every method is static, so it
 * can be called through any of GameEngine's manager fields.
 */
public class DialogManager {
	public static void show(Screen screen) {
		GameEngine.gameView.showOverlay(screen);
	}

	public static void openScene(Screen screen) {
		show(screen);
	}

	public static void hide() {
		GameEngine.gameView.dismissOverlay();
	}

	public static void close() {
		hide();
	}

	public static void dismissTop() {
		hide();
	}

	public static void closeScene() {
		hide();
	}

	public static void showMessage(String msg, int seconds) {
		GameEngine.showToast(msg);
	}
}
