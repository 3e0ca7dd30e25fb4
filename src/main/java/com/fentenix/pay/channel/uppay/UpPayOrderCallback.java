/*
 * Handles the server reply to an order placed by UpPayHandler. It reports the order ID and then,
 * on return code 0, builds a PayInfoBean in the handler and opens the result activity that matches
 * the child channel. A non-zero code is sent to the callback, either as an order failure or, for
 * 6111 and 6110, as a query of the previous order.
 */
package com.fentenix.pay.channel.uppay;

import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.pay.channel.ecopay2.EcoPay2ResultActivity;
import com.fentenix.pay.channel.unionpay.UpPayResultActivity;
import com.fentenix.utils.Logger;
import com.fentenix.utils.StatisticsTracker;

import java.util.HashMap;

final class UpPayOrderCallback implements AbstractAsyncTask.Callback {
    
    UpPayOrderCallback(UpPayHandler handler) {
        this.handler = handler;
    }


    /**
     * Supplies the activity and order, and receives the built payInfo.
     */
    final UpPayHandler handler;

    @Override
    public final void onCallback(Object value) {
        OrderMsgResponse resp = (OrderMsgResponse) value;
        // Stays "" when the reply carries no order ID, and that empty ID is what onOrderFail
        // receives.
        String orderId = "";
        Logger.debug(" -------------order id : " + resp.OrderID);
        Logger.debug("++++++++++++++code :" + resp.getRetCode());
        Logger.debug("++++++++++++++resp.getPayChannel_child()  :" + resp.getPayChannel_child());
        Logger.debug("++++++++++++++PayParam :" + resp.getPayParam());

        if (!TextUtils.isEmpty(resp.getOrderID())) {
            orderId = resp.getOrderID();
            UpPayHandler.mCallback.updateOrderID(orderId);
        }
        // These parameters are logged only in the channel 107 and 110 events below.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", "" + resp.getRetCode());
        if (TextUtils.isEmpty(handler.order.getFeeID())) {
            params.put("PayType", "充值");
        } else {
            params.put("PayType", "支付");
        }
        /*
         * 110 易联2.0 107 银联
         */
        UpPayHandler.mCallback.OnorderSuccess();
        if (resp.getRetCode() == 0) {
            handler.payInfo = new PayInfoBean();
            handler.payInfo.setOrderID(resp.getOrderID());
            handler.payInfo.setPayParam(resp.getPayParam());
            if (!TextUtils.isEmpty(resp.getPayParam())) {
                // Child 107 opens UpPayResultActivity and child 110 opens EcoPay2ResultActivity.
                // Any other child value starts no activity and sends no callback.
                if (resp.getPayChannel_child() == 107) {
                    // 银联标准
                    StatisticsTracker.onEvent("cupay_interface", params);
                    Logger.debug(" ------------- 调用银联 ");
                    Intent uIntent = new Intent(handler.activity, UpPayResultActivity.class);
                    // UpPayResultActivity reads this extra under the same key in onCreate.
                    uIntent.putExtra(UpPayHandler.TAG, handler.payInfo);
                    handler.activity.startActivity(uIntent);
                } else if (resp.getPayChannel_child() == 110) {
                    // 易联
                    StatisticsTracker.onEvent("payeco_interface", params);
                    Logger.debug(" ------------- 调用 易联2.0 ");
                    Intent uIntent = new Intent(handler.activity, EcoPay2ResultActivity.class);
                    uIntent.putExtra(UpPayHandler.TAG, handler.payInfo);
                    handler.activity.startActivity(uIntent);
                }
            } else {
                // A success code with an empty pay parameter is reported as failure 600 with a
                // maintenance message.
                UpPayHandler.mCallback.onOrderFail(orderId, 600, "支付通道维护中，请使用其他方式支付", null);
            }

        } else {
            // Codes 6111 and 6110 go to onQueryPrev together with the order's pay channel. Every
            // other non-zero code goes to onOrderFail with the server's message.
            if (resp.getRetCode() != 6111 && resp.getRetCode() != 6110) {
                UpPayHandler.mCallback.onOrderFail(orderId, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(), resp.view_Schema);
            } else {
                UpPayHandler.mCallback.onQueryPrev(resp.getOrderID(), handler.order.getPayChannel(), resp.getRetCode(), resp.getErrorMsg());
            }
        }
    }
}
