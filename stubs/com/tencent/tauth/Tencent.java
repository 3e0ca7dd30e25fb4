package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.core.app.GlobalContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ sign-in SDK (not available here): no QQ app or server is reached;
 * login lets the sign-in go through at once, answering on the UI thread with the keys the game
 * reads (openid, access_token, expires_in). The session is kept in this object.
 */
public class Tencent {

	/** What the stand-in sign-in answers. */
	public static final String loginOpenId = "QQ_STANDIN_OPENID";
	public static final String loginAccessToken = "QQ_STANDIN_TOKEN";
	public static final String loginExpiresIn = "7776000";

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		GlobalContext.setContext(context);
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.accessToken != null && token.openId != null
				&& System.currentTimeMillis() < token.expiresAt;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onComplete(loginResponse());
			}
		});
		return 0;
	}

	/** Reached from onActivityResult of a QQ login screen, which the stand-in never opens. */
	public void handleLoginData(Intent data, IUiListener listener) {
		listener.onComplete(loginResponse());
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
		token.expiresAt = 0;
	}

	static JSONObject loginResponse() {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", loginOpenId);
			json.put("access_token", loginAccessToken);
			json.put("expires_in", loginExpiresIn);
		} catch (JSONException e) {
		}
		return json;
	}
}
