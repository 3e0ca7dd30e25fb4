package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.utils.NetworkUtils;

/**
 * Stand-in for the pay SDK's entry (its billing service is not available here): startPay opens
 * the SDK's cashier (PayHubActivity) for the game's order, and the SDKMain stand-in answers every
 * payment unpaid. Only a test's own call may set paid, which lets the stand-in answer 0 with
 * signValue, a signature the test made itself; the stand-in signs nothing.
 */
public class FenteNix {

	public static boolean paid;
	public static String signValue = "";

	public static void init(Activity activity, int screenOrientation, String partnerId) {
		NetworkUtils.setScreenOrientation(screenOrientation);
	}

	public static void startPay(Activity activity, String payRequest,
			final IPayResultCallback callback) {
		CallbackUtil.setCallback(callback);
		SDKMain.getInstance().newOrder(activity, payRequest);
		activity.startActivity(new Intent(activity, PayHubActivity.class));
	}
}
