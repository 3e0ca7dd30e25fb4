package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment plug-in (not available here): opens its pay screen, which
 * answers unpaid ("fail").
 */
public class UPPayAssistEx {

	public static int startPayByJAR(Activity activity, Class payActivity, String spId,
			String sysProvider, String orderInfo, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity), 10);
		return 0;
	}
}
