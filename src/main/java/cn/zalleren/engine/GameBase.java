package cn.zalleren.engine;

import cn.zalleren.DialogManager;

/**
 * Base of the game controller. The hooks are empty here; the hall controller (HallApp) fills in
 * the login ones.
 */
public class GameBase {
	/** Overlay and scene helpers; DialogManager's methods are static, so all names work. */
	public static DialogManager dialogManager = new DialogManager();
	public static DialogManager DialogManager = dialogManager;
	public static DialogManager sceneManager = dialogManager;

	public void tryLogin() {
	}

	/** Logs in again. */
	public void relogin() {
		tryLogin();
	}

	public void handleBackPressed() {
	}

	public void onBackKey() {
		handleBackPressed();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
