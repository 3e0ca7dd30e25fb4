package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the Umeng game analytics and online-config SDK (not available here): records
 * nothing, and no online parameter is known, so getConfigParams answers "" (callers compare the
 * result with equals).
 */
public class UMGameAgent {

	public static void init(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onProfileSignOff() {
	}

	public static void onKillProcess(Context context) {
	}

	public static void pay(double money, String item, int number, double price, int source) {
	}
}
