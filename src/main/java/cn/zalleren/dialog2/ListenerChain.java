/*
 * Ordered list of Validator checks. allAccept asks each check in insertion order and stops at the
 * first rejection.
 */
package cn.zalleren.dialog2;

import java.util.ArrayList;
import java.util.Iterator;

public class ListenerChain {
	ArrayList listeners = new ArrayList();

	public void addListener(Validator listener) {
		listeners.add(listener);
	}

	/**
	 * An empty chain returns true, and a check added twice is consulted twice.
	 */
	public boolean allAccept(Object sender, ArrayList args) {
		for (Iterator ite = listeners.iterator(); ite.hasNext();) {
			Validator l = (Validator) ite.next();
			if (!l.validate(sender, args))
				return false;
		}
		return true;
	}

	public void removeListener(Validator listener) {
		listeners.remove(listener);
	}
}
