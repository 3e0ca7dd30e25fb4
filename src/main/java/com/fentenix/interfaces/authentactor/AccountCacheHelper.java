package com.fentenix.interfaces.authentactor;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the accounts the cashier has seen, as JSON by user name, in the "fentenix_accounts"
 * preferences.
 */
public class AccountCacheHelper {
	private static AccountCacheHelper instance;

	public static AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	public void addOrUpdateAccount(Context context, JSONObject userInfo) {
		context.getSharedPreferences("fentenix_accounts", Context.MODE_PRIVATE).edit()
				.putString(userInfo.optString("UserName"), userInfo.toString()).commit();
	}
}
