package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.teltavik.account.inner.ui.generic.LocalActivity;
import com.teltavik.account.inner.ui.generic.LocalService;
import com.teltavik.account.proxy.ActivityProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account service's core (the natively loaded account library, not available
 * here), reached by name through UnipayAccountPlatform and Loader's reflection. A sign-in service
 * with one local account and no server: login lets the sign-in go through at once, logout and
 * switching answer at once, the order query finds no orders. Answers go to the caller's Handler
 * (arg1 result code, obj text) on its looper; log in/out is also told to the status Handlers
 * (what 10002/10003).
 */
public class AccountContext {
	private final String clientId;
	private final String clientKey;
	private Handler statusHandler;
	private Handler callerStatusHandler;
	private boolean loggedIn;
	private int screenOrientation;
	private int accessTokens;

	private AccountContext(String clientId, String clientKey) {
		this.clientId = clientId;
		this.clientKey = clientKey;
	}

	public static AccountContext createInstance(Context context, String clientId, String clientKey) {
		return new AccountContext(clientId, clientKey);
	}

	/** No newer module: arg1 0 lets init finish. */
	public void checkUpdate(Handler handler) {
		handler.sendMessage(handler.obtainMessage(0, 0, 0));
	}

	public void start() {
	}

	public void destroy() {
		loggedIn = false;
	}

	public void setAccountStatusChangedListener(Handler handler) {
		statusHandler = handler;
	}

	/** The caller's own status Handler, told log in/out like the platform's. */
	public void setAccountStatusChangedHandler(Handler handler) {
		callerStatusHandler = handler;
	}

	private void status(int what) {
		if (statusHandler != null) {
			statusHandler.sendEmptyMessage(what);
		}
		if (callerStatusHandler != null) {
			callerStatusHandler.sendEmptyMessage(what);
		}
	}

	public void login(Context context, Handler handler) {
		login(handler);
	}

	public void login(Handler handler) {
		loggedIn = true;
		handler.sendMessage(handler.obtainMessage(1004, 0, 0));
		status(10002);
	}

	public void logout(Context context, Handler handler) {
		loggedIn = false;
		handler.sendMessage(handler.obtainMessage(1005, 0, 0, "注销成功"));
		status(10003);
	}

	/** The one account is signed in again. */
	public void switchAccount(Context context, Handler handler) {
		loggedIn = true;
		handler.sendEmptyMessage(10002);
	}

	/** Wo pay may go on for the signed-in account: what 1006, arg1 0 (-3 signed out), obj the phone number. */
	public void verifyAccountForWoPay(Context context, String phoneNo, Handler handler) {
		handler.sendMessage(handler.obtainMessage(1006, loggedIn ? 0 : -3, 0, phoneNo));
	}

	/** A value of the signed-in account: arg1 0, obj the value; arg1 -3 when signed out. */
	private void answer(Handler handler, String value) {
		handler.sendMessage(handler.obtainMessage(0, loggedIn ? 0 : -3, 0, loggedIn ? value : "未登录"));
	}

	/** The local account has no server to earn points on: 0. */
	public void requestRefreshPoint(Handler handler) {
		answer(handler, "0");
	}

	/** A new token for the account each time, made from the client id. */
	public void requestRefreshAccessToken(Handler handler) {
		answer(handler, clientId + "-" + (loggedIn ? ++accessTokens : accessTokens));
	}

	public void setScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	/**
	 * An account API named in args ({"method":"getCurrentUserInfo" or "getClientInfo"}): its answer,
	 * null for another.
	 */
	private String api(String args) {
		String method = "";
		try {
			method = new JSONObject(args).optString("method");
		} catch (JSONException e) {
		}
		if ("getCurrentUserInfo".equals(method)) {
			return getCurrentUserInfo();
		}
		if ("getClientInfo".equals(method)) {
			return getClientInfo();
		}
		return null;
	}

	/** The API's answer, "" for an unknown one. */
	public String call(Context context, String args) {
		String answer = api(args);
		return answer == null ? "" : answer;
	}

	/** The API's answer goes to the Handler (arg1 0, obj the answer); an unknown API: false, no message. */
	public Boolean invoke(Context context, String args, Handler handler) {
		String answer = api(args);
		if (answer != null) {
			handler.sendMessage(handler.obtainMessage(0, 0, 0, answer));
		}
		return Boolean.valueOf(answer != null);
	}

	/** No overlay window may be opened here, so the float icon's state is logged. */
	public void enableFloaticon(boolean enable) {
		Log.i("AccountContext", enable ? "float icon shown" : "float icon hidden");
	}

	public Boolean isLoggined() {
		return Boolean.valueOf(loggedIn);
	}

	public String getCurrentUserInfo() {
		if (!loggedIn) {
			return "";
		}
		try {
			return new JSONObject().put("userType", "1").put("userId", "10001").put("account", "local")
					.put("nickname", "本地帐号").put("userName", "local").toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public String getClientInfo() {
		try {
			return new JSONObject().put("clientId", clientId).put("clientKey", clientKey).toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public void queryUserOrderBiz(String payOrder, Handler handler) {
		handler.sendMessage(handler.obtainMessage(1007, 0, 0, "{\"code\":0,\"errmsg\":\"\",\"list\":[]}"));
	}

	/** The user centre: the account screen in the ActivityProxy shell. */
	public void enterUsercenter(Context context) {
		context.startActivity(new Intent(context, ActivityProxy.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public Object loadLocalActivity(Activity activity, int id) {
		return new LocalActivity(activity, this);
	}

	public Object loadLocalService(Service service, int id) {
		return new LocalService();
	}
}
