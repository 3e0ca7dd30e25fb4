/*
 * Static wrapper over the activity's SharedPreferences: each put commits at once, and byte arrays
 * are stored as Base64 strings.
 */
package cn.zalleren.prefs;

import android.content.SharedPreferences;

import cn.zalleren.GameEngine;
import cn.zalleren.util.Base64Codec;

public class Prefs {
	static SharedPreferences prefs = null;
	// Lets callers reach the static methods through an object.
	public static Prefs instance = new Prefs();

	/**
	 * Fetched lazily in mode 0 from GameEngine.activity, which must be set before the first call;
	 * the null check is not synchronized.
	 */
	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = GameEngine.activity.getPreferences(0);
		}

		return prefs;
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static int getInt(String key, int def) {
		return getPrefs().getInt(key, def);
	}

	public static int getInt(String key) {
		return getPrefs().getInt(key, 0);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as true, not false.
	 */
	public static boolean getBoolean(String key) {
		return getPrefs().getBoolean(key, true);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key gives the empty string.
	 */
	public static String getString(String key) {
		return getPrefs().getString(key, "");
	}

	public static String getString(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static void putBytes(String key, byte[] data) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, Base64Codec.encode(data));
		editor.commit();
	}

	/**
	 * A missing key passes getString's empty default to the decoder.
	 */
	public static byte[] getBytes(String key) {
		return Base64Codec.decode(getString(key));
	}
}
