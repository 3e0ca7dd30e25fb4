package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the China Telecom egame analytics SDK (not available here): records nothing.
 */
public class EgameAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
	}
}
