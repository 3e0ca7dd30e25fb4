package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;

/**
 * WeChat wap pay: WeixinWapPayActivity places the order (extra TAG) and opens WeChat.
 */
public class WeixinPayHandler implements PayChannelInterface {

	public static PayCallback mCallback;

	public static final String TAG = WeixinPayHandler.class.getSimpleName();

	@Override
	public void startPay(OrderBean order, PayCallback callback, Activity activity) {
		mCallback = callback;
		Intent intent = new Intent(activity, WeixinWapPayActivity.class);
		intent.putExtra(TAG, order);
		activity.startActivity(intent);
	}
}
