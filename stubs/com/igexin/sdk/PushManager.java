package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (not available here): no push server is reached, so no client
 * id or message is ever broadcast.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
