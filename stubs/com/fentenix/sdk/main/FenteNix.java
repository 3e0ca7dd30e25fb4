package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the pay SDK's entry (its billing service and cashier are not available here):
 * every payment answers unpaid (code -1) on the UI thread. Only a test's own call may set paid,
 * which answers 0 with signValue, a signature the test made itself; the stand-in signs nothing.
 */
public class FenteNix {

	public static boolean paid;
	public static String signValue = "";

	public static void init(Activity activity, int screenOrientation, String partnerId) {
	}

	public static void startPay(Activity activity, String payRequest,
			final IPayResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					callback.onPayResult(0, signValue, "");
				} else {
					callback.onPayResult(-1, "", "计费不可用，未支付");
				}
			}
		});
	}
}
