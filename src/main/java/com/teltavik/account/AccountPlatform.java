/*
 * Declares the account-platform operations and the integer codes shared with their implementation:
 * result codes, account type codes and Message.what codes. Asynchronous operations answer either
 * through a callback interface or through an android.os.Handler that the caller supplies.
 */
package com.teltavik.account;

import android.content.Context;
import android.os.Handler;

public interface AccountPlatform {
	public static final int VERSION_CODE = 3;
	/**
	 * Zero means success and every failure code is negative; -101 and -105 sit apart from the -1
	 * to -7 run.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_CANCEL = -1;
	public static final int RESULT_FAILED = -2;
	public static final int RESULT_NOT_LOGGED_IN = -3;
	public static final int RESULT_TIMEOUT = -4;
	public static final int RESULT_NO_NETWORK = -5;
	public static final int RESULT_INVALID_PARAM = -6;
	public static final int RESULT_SDK_TOO_OLD = -7;
	public static final int RESULT_NOT_SUPPORTED = -101;
	public static final int RESULT_SERVER_ERROR = -105;
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_REMOTE = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_LEGACY = 3;
	public static final int TYPE_EXTRA = 4;
	/**
	 * Handlers in this package switch on MSG_STATUS_IN, MSG_STATUS_OUT and MSG_SWITCH_DONE, so any
	 * code posting to them must use these exact values.
	 */
	public static final int MSG_LOGIN_START = 10001;
	public static final int MSG_STATUS_IN = 10002;
	public static final int MSG_STATUS_OUT = 10003;
	/**
	 * The *_DONE codes have four digits and the other message codes have five, so the two groups
	 * never collide.
	 */
	public static final int MSG_LOGIN_DONE = 1004;
	public static final int MSG_LOGOUT_DONE = 1005;
	public static final int MSG_VERIFY_DONE = 1006;
	public static final int MSG_QUERY_DONE = 1007;
	public static final int MSG_SWITCH_DONE = 1008;

	String callApi(Context arg1, String arg2);

	void enableFloatIcon(boolean arg1);

	void enterUserCenter(Context arg1);

	ClientInfo getClientInfo();

	UserInfo2 getCurrentUserInfo();

	int getScreenOrientation();

	void invokeAccountAction(String arg1, String arg2, Handler arg3);

	boolean invoke2(Context arg1, String arg2, Handler arg3);

	boolean isLoggedIn();

	void login(Context arg1, LoginCallback arg2);

	void loginWithHandler(Handler arg1);

	void logout(Context arg1, LogoutCallback arg2);

	void queryUserOrder(String arg1, OrderQueryCallback arg2);

	void release();

	void requestRefreshAccessToken(Handler arg1);

	void requestRefreshPoint(Handler arg1);

	void setAccountStatusChangedHandler(Handler arg1);

	void setAccountStatusListener(AccountStatusListener arg1);

	void setScreenOrientation(int arg1);

	void switchAccount(Context arg1, SwitchAccountCallback arg2);

	void verifyAccountForWoPay(Context arg1, String arg2, Handler arg3);
}
