/*
 * Handles the server reply to a WeChat order placed by WeixinWapPayActivity. On return code 0 with
 * child channel 103 and a pay parameter, it reads "url" from the pay parameter JSON and opens it
 * with a view intent for a result. Any other outcome ends the activity through a failure callback.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.Logger;
import com.fentenix.utils.StatisticsTracker;

import java.util.HashMap;

import org.json.JSONObject;

final class WeixinOrderCallback implements AbstractAsyncTask.Callback {
	/**
	 * The orderId, order and payInfo fields of this activity are read and written here.
	 */
	final WeixinWapPayActivity activity;

	WeixinOrderCallback(WeixinWapPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object value) {

		OrderMsgResponse resp = (OrderMsgResponse) value;
		Logger.debug(" -------------order id : " + resp.OrderID);
		Logger.debug("++++++++++++++code :" + resp.getRetCode());
        Logger.debug("++++++++++++++PayParam :" + resp.getPayParam());

        if (!TextUtils.isEmpty(resp.getOrderID())) {
            // Stored on the activity so that onActivityResult and the update dialog listener can
            // report this ID later.
            activity.orderId = resp.getOrderID();
            WeixinPayHandler.mCallback.updateOrderID(activity.orderId);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", "" + resp.getRetCode());
        if (TextUtils.isEmpty(activity.order.getFeeID())) {
            params.put("PayType", "recharge");
        } else {
            params.put("PayType", "pay");
        }
        // Logged for every reply, before the return code is checked.
        StatisticsTracker.onEvent("wechatpay_interface", params);
        if (resp.getRetCode() == 0) {
            // Both conditions are required; otherwise finishActivity reports failure 600.
            if (!TextUtils.isEmpty(resp.getPayParam()) && resp.getPayChannel_child() == 103) {
                activity.payInfo = new PayInfoBean();
                activity.payInfo.setPayParam(resp.getPayParam());
                activity.payInfo.setOrderID(resp.getOrderID());
                try {
                    JSONObject obj = new JSONObject(resp.getPayParam());
                    String url = "";
                    // isNull covers both a missing key and a JSON null, and either leaves url
                    // empty, which leads to finishActivity.
                    if (!obj.isNull("url")) {
                        url = obj.getString("url");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // 987123 matches the activity's REQUEST_CODE, so returning from this
                            // screen is handled in its onActivityResult.
                            activity.startActivityForResult(intent, 987123);
                        } catch (Exception e) {
                            Logger.info("未安装微信或者版本过低" + e.toString());
                            activity.showUpdateDialog();
                        }
                    } else {
                        activity.finishActivity();
                    }
                } catch (Exception ex) {
                    activity.finishActivity();
                }
            } else {
                activity.finishActivity();
            }
        } else {
            // Routed like the UnionPay path: 6111 and 6110 query the previous order, other codes
            // fail. The activity finishes in both cases.
            if (resp.getRetCode() != 6111 && resp.getRetCode() != 6110) {
                WeixinPayHandler.mCallback.onOrderFail(activity.orderId, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(), resp.view_Schema);
                activity.finish();
            } else {
                WeixinPayHandler.mCallback.onQueryPrev(resp.getOrderID(), activity.order.getPayChannel(), resp.getRetCode(), resp.getErrorMsg());
                activity.finish();
            }
        }
    }
}
