package cn.zalleren.dialog;

import cn.zalleren.engine.Screen;
import cn.zalleren.net.command.Command;

public abstract class BasePopup extends Screen {
	/**
	 * Changed only by activate() and deactivate(). It is read through isActive2().
	 */
	boolean active = false;
	public boolean ready = false;

	public boolean isActive2() {
		return active;
	}

	public abstract void onTick();

	public abstract void onResult(int dy, int dx, int type, String text);

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		// Returns to the hall instead of closing a screen. Subclasses may override this.
		case 4:
			HallApp.instance().enterHall();
			break;
		}
	}

	public abstract void onRefresh();

	public abstract boolean tryHandle(Command cmd);

	public abstract void onStart();

	public abstract void onFinish();

	public abstract void onReset();

	public abstract void applyReward(long val, int type);

	public abstract void applySlots(int[] pos1, int[] pos2, int[] pos3);

	public abstract void onEnter();

	public void onOpen() {
	}

	public void onClose() {
	}

	/**
	 * Called by the settings screen when sound or music is switched. They run the table's own
	 * hooks, as the doudizhu table has them: onOpen stops its sounds, onUpdate starts its music,
	 * onClose stops it. EmpireRoom overrides them.
	 */
	public void stopSounds() {
		onOpen();
	}

	public void playBackgroundMusic() {
		onUpdate();
	}

	public void stopBackgroundMusic() {
		onClose();
	}

	public abstract void handle(Command cmd);

	public void onUpdate() {
	}

	public abstract void setState(int state);

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}

}
