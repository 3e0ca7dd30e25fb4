/*
 * Holds listeners in insertion order and passes each command to them in that order.
 */
package cn.zalleren.net.command;

import cn.zalleren.GameEngine;

import java.util.ArrayList;
import java.util.Iterator;

public class ListenerGroup {

	ArrayList listeners;

	public ListenerGroup() {
		this.listeners = new ArrayList();
	}

	public void addListener(CommandListener listener) {
		listeners.add(listener);
	}

	/**
	 * An empty group counts as all ready, and likewise as all closed below.
	 */
	public boolean allReady() {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			CommandListener listener = (CommandListener) iter.next();
			if (!listener.isReady())
				return false;
		}

		return true;
	}

	public boolean dispatch(Command cmd) {

		// When GameEngine.gameView is set, dispatch holds its monitor, so handlers never run at
		// the same time as other code synchronized on that view.
		Object lock = GameEngine.gameView;
		if (lock != null) {
			synchronized (lock) {
				Iterator iter = listeners.iterator();
				while (iter.hasNext()) {
					CommandListener listener = (CommandListener) iter.next();
					// The first listener that returns false stops the loop, and later listeners
					// never see the command.
					if (!listener.handle(cmd))
						return false;
				}
				return true;
			}
		} else {
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				CommandListener listener = (CommandListener) iter.next();
				if (!listener.handle(cmd))
					return false;
			}
			return true;
		}
	}

	public void removeListener(CommandListener listener) {
		listeners.remove(listener);
	}

	public boolean allClosed() {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			CommandListener listener = (CommandListener) iter.next();
			if (!listener.isClosed())
				return false;
		}

		return true;
	}
}
