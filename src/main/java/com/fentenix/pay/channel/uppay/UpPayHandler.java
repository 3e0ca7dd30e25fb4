/*
 * Starts a UnionPay-family payment by storing the activity, the order and the caller's callback,
 * then placing the order through OnOrder. UpPayOrderCallback reads these fields back when the
 * order reply arrives. The callback is stored statically so the result activities, which hold no
 * reference to this handler, can report to it.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;

import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;

public class UpPayHandler implements PayChannelInterface {

    public final static int HANDLER_MSG_ID = 10;

    Activity activity;

    PayInfoBean payInfo;

    OrderBean order;

    /*****************************************************************
     * mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
     *****************************************************************/
    public final static String UPPAY_MODEL = "00";
    public final static String UPPAY2_MODEL = "01";

    /**
     * Each startPay overwrites this, so results always go to the most recent caller.
     */
    public static PayCallback mCallback;

    public static final String TAG = UpPayHandler.class.getSimpleName();

    @Override
    public void startPay(OrderBean payInfo, PayCallback callback, Activity activity) {
        this.activity = activity;
        mCallback = callback;
        order = payInfo;
        new OnOrder().onOrder(this.activity, order, new UpPayOrderCallback(this));
    }
}
