/*
 * Provides static typed get and put helpers over one shared SharedPreferences instance. Every
 * accessor first fetches that instance through getPreferences, then translates the key. Each put
 * writes a single value and commits it at once.
 */
package com.tencent.stat.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Keys are mapped through PrefKeys before being stored in the default shared preferences.
public class StatPreferences {
    /**
     * Created on the first getPreferences call and reused afterwards, whatever Context later
     * callers pass.
     */
    private static SharedPreferences preferences = null;

    public static int getInt(Context context, String key, int defValue) {
        // Concatenating with "" turns a null key into the text "null" rather than passing null on.
        return getPreferences(context).getInt(PrefKeys.getKey(context, "" + key), defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(PrefKeys.getKey(context, "" + key), defValue);
    }

    /**
     * Synchronized so that concurrent first calls cannot race to assign the cache.
     */
    static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(PrefKeys.getKey(context, "" + key), defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(PrefKeys.getKey(context, "" + key), value);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        edit.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putLong(PrefKeys.getKey(context, "" + key), value);
        edit.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(PrefKeys.getKey(context, "" + key), value);
        edit.commit();
    }
}
