package com.fentenix.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cashier's preferences file ("fentenix").
 */
public class PreferencesHelper {
	final SharedPreferences preferences;

	public PreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("fentenix", Context.MODE_PRIVATE);
	}
}
