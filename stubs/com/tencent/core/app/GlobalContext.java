package com.tencent.core.app;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ SDK's global context holder (not available here): the context
 * given to Tencent.createInstance.
 */
public class GlobalContext {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		GlobalContext.context = context;
	}
}
