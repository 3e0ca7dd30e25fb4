package cn.zalleren.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sprite's list of click (UiListener) or touch (TouchListener) listeners. The add and remove
 * names are one operation each; a listener is held once.
 */
public class InputListener {
	final List<Object> list = new CopyOnWriteArrayList<Object>();

	public void add(Object l) {
		if (l != null && !list.contains(l))
			list.add(l);
	}

	public void addListener(Object l) {
		add(l);
	}

	public void setListener(Object l) {
		add(l);
	}

	public void register(Object l) {
		add(l);
	}

	public void remove(Object l) {
		list.remove(l);
	}

	public void removeListener(Object l) {
		remove(l);
	}

	public void unregister(Object l) {
		remove(l);
	}

	boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * Calls every click listener (a copy of the list, so handlers may remove themselves).
	 */
	public boolean dispatchClick(Sprite sender, int x, int y) {
		boolean handled = false;
		for (Object l : list)
			if (l instanceof UiListener)
				handled |= ((UiListener) l).onClick(sender, x, y);
		return handled;
	}

	/**
	 * phase 0 down, 1 move, 2 up.
	 */
	void dispatchTouch(int phase, Sprite sender, int x, int y) {
		for (Object l : list)
			if (l instanceof TouchListener) {
				TouchListener t = (TouchListener) l;
				if (phase == 0)
					t.onTouchDown(sender, x, y);
				else if (phase == 1)
					t.onTouchMove(sender, x, y);
				else
					t.onTouchUp(sender, x, y);
			}
	}
}
