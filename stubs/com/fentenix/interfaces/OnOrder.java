package com.fentenix.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

/**
 * Stand-in for the pay server's "place order" request (not available here): on the main thread
 * it answers RetCode 0 with a new order id and the sub-channel of its settings, a WeChat order
 * (403) with a wap URL, any other order (a bank card one) with sub-channel 107 (UnionPay) and a
 * transaction number. Whether the order gets paid is answered later by the SDKMain stand-in.
 */
public class OnOrder {

	public void onOrder(Activity activity, final OrderBean order, final AbstractAsyncTask.Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				OrderMsgResponse resp = new OrderMsgResponse();
				resp.RetCode = 0;
				resp.OrderID = "FN" + System.currentTimeMillis();
				if (order.getPayChannel() == 403) {
					resp.PayChannel_child = 103;
					resp.PayParam = "{\"url\":\"weixin://wap/pay?prepayid=" + resp.OrderID + "\"}";
				} else {
					resp.PayChannel_child = 107;
					resp.PayParam = resp.OrderID;
				}
				callback.onCallback(resp);
			}
		});
	}
}
