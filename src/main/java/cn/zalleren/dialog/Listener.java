/*
 * Callback used by ListenerList; returning false from handle stops the notification chain.
 */
package cn.zalleren.dialog;

import java.util.ArrayList;

public interface Listener {
	public boolean handle(Object source,ArrayList args);
}
