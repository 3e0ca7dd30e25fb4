package com.tencent.stat.prefs;

import android.content.Context;

/**
 * Stand-in for the Tencent stat SDK's preference key naming (not available here): a key is stored
 * under its own name.
 */
public class PrefKeys {

	public static String getKey(Context context, String key) {
		return key;
	}
}
