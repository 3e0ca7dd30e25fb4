package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK's profile request (not available here): no server is reached;
 * the answer holds only the signed-in open id.
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", token.getOpenId());
		} catch (JSONException e) {
		}
		listener.onComplete(json);
	}
}
