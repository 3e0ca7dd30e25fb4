package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;

/**
 * A pay channel: places the order and reports the outcome to callback.
 */
public interface PayChannelInterface {
	void startPay(OrderBean order, PayCallback callback, Activity activity);
}
