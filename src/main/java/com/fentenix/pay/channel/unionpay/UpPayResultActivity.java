/*
 * Launches the UnionPay payment control with the pay parameters passed in its intent. When the
 * control returns, it turns the result string into a statistics event and a call on the static
 * callback held by UpPayHandler, then closes. onCreate must run first, because it sets the payInfo
 * that onActivityResult reads.
 */
package com.fentenix.pay.channel.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.uppay.UpPayHandler;
import com.fentenix.utils.StatisticsTracker;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * 支付回调
 */
public class UpPayResultActivity extends BaseActivity {

    /**
     * Set to this in onCreate and passed to the UnionPay control as the calling activity.
     */
    Activity activity;

    private PayInfoBean payInfo;

    private final static String TAG = UpPayResultActivity.class.getSimpleName();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /*************************************************
         * 当交易状态为success、fail、 cancel时，会通过控件返回对应的值给客户端应用; 建议商户
         * APP接收到以上返回值时，以服务器后台通知应答的结果为准，作后续处理；
         *************************************************
         */
        String str = intent == null ? null : intent.getStringExtra("pay_result");
        // "code" holds the raw result string, which may be null. "PayType" is the recharge label
        // when the fee ID is empty and the pay label otherwise.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", str);
        if (TextUtils.isEmpty(payInfo.getFeeID())) {
            params.put("PayType", "充值");
        } else {
            params.put("PayType", "支付");
        }
        StatisticsTracker.onEvent("cupay_return_code", params);
        // "success" maps to onPaySuccess, and "fail" maps to onPayFail with code 10. "cancel" or a
        // missing intent or extra maps to onPayCancel(-101). Any other string sends no callback.
        if ("success".equals(str)) {
            UpPayHandler.mCallback.onPaySuccess(payInfo.getOrderID(), payInfo.getView_Schema());
        } else if ("fail".equals(str)) {
            UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), 10, "fail", payInfo.getView_Schema());
        } else if ("cancel".equals(str) || str == null) {
            UpPayHandler.mCallback.onPayCancel(-101);
        }
        // Reached after every branch, including an unrecognised result string.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Filled from the serialized extra that UpPayOrderCallback puts under UpPayHandler.TAG.
        payInfo = (PayInfoBean) getIntent().getSerializableExtra(UpPayHandler.TAG);
        /*****************************************************************
         * mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
         *****************************************************************/
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, payInfo.getPayParam(), "00");
    }
}
