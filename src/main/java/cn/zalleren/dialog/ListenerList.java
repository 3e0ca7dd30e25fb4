/*
 * Holds listeners in the order they were added and calls them in turn. The first one that returns
 * false stops the pass, and the result is false; otherwise, including when the list is empty, it
 * is true.
 */
package cn.zalleren.dialog;

import java.util.ArrayList;

public class ListenerList {
	ArrayList listeners= new ArrayList();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public boolean notifyListeners(Object source,ArrayList args) {
		for (Listener listener : (ArrayList<Listener>) listeners) {
			if(!listener.handle(source,args))
				return false;
		}
		return true;
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}
}
