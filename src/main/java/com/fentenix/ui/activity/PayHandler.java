/*
 * Dispatches SDK result messages to the PayBaseActivity it was built for. Each message carries an
 * error code in arg1, a sub code in arg2, text in obj, and may carry a "url" string in its data
 * bundle. The URL is saved on the activity first. Then codes 2010 and 2020 go straight to a dialog
 * whatever the message type is, and otherwise the what value picks the action. Actions include
 * refreshing, marking the payment completed, ending the payment hub with a result callback,
 * passing the code to handlePayResult or handleSpecialCode, or handing it to ErrorWrapper.
 */
package com.fentenix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.ActivityManager;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.sdk.main.SDKMain;

public final class PayHandler extends Handler {
    final PayBaseActivity activity;

    public PayHandler(PayBaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // arg1 is the error code that all branches check; arg2 is the sub code that decides
        // whether handlePayResult runs.
        int errCode = msg.arg1;
        int subCode = msg.arg2;
        // obj must be a String or null; any other type throws a ClassCastException.
        String errMsg = (String) msg.obj;
        Bundle data = msg.getData();
        if (data != null) {
            String webUrl = data.getString("url");
            // A missing or empty URL leaves any URL saved earlier in place.
            if (!TextUtils.isEmpty(webUrl)) {
                activity.pendingUrl = data.getString("url");
            }
        }
        // This runs before the switch, so these two codes take precedence over every message type.
        if (errCode == 2020 || errCode == 2010) {
            activity.showDialogWithCode(errMsg, errCode);
            return;
        }
        switch (msg.what) {
            case 10081:
                // Refreshes now and also sets the flag, so the next PayBaseActivity to resume
                // refreshes again.
                PayBaseActivity.pendingRefresh = true;
                activity.initData();
                if (activity.payCompleted) {
                    activity.finishFullPyaHub();
                    activity.payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                }
                break;
            case 10082:
                activity.initData();
                if (activity.payCompleted) {
                    activity.payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                    activity.finishFullPyaHub();
                } else {
                    // When the payment is not completed, the error goes to ErrorWrapper after the
                    // refresh.
                    ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                }
                break;
            case 10091:
                ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                break;
            case 10093:
            case 10106:
                //会话超时处理
                SDKMain.getInstance().on512Call(activity, errMsg);
                break;
            case 10094:
                // Set before dispatch, so handlePayResult case 0 and a later onActivityResult both
                // see the payment as completed.
                activity.payCompleted = true;
                if (subCode != 0) {
                    // A non-zero sub code goes to handlePayResult with deductSuccess true and
                    // windControl false. Sub code 0 opens the saved URL, ends the hub and reports
                    // errCode itself as the result.
                    PayBaseActivity.handlePayResult(activity, subCode, errMsg, ViewInfoCache.getInstance().getSmsCode(), true, false);
                } else {
                    activity.openWebUrl(activity.pendingUrl);
                    activity.finishFullPyaHub();
                    activity.payResultCallback.onPayResult(errCode, SDKMain.getInstance().getAppRespSign(), "");
                }
                break;
            case 10095:
                // Codes in this list go to handleSpecialCode; all others go to ErrorWrapper. -1010
                // has no case in handleSpecialCode, so it ends up with no action at all.
                if (errCode == 123
                        || errCode == 6903
                        || errCode == 6420
                        || errCode == 6421
                        || errCode == 6251
                        || errCode == 6254
                        || errCode == 6252
                        || errCode == 6255
                        || errCode == 6253
                        || errCode == 338
                        || errCode == 339
                        || errCode == 6410
                        || errCode == -1010
                        || errCode == 6411) {
                    PayBaseActivity.handleSpecialCode(activity, errCode, subCode, errMsg);
                } else {
                    ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                }
                break;
            case 10096:
                // Same as 10081, except that a completed payment also opens the saved URL before
                // reporting success.
                PayBaseActivity.pendingRefresh = true;// 标记页面resume时刷新页面
                activity.initData();
                if (activity.payCompleted) {
                    activity.openWebUrl(activity.pendingUrl);
                    activity.finishFullPyaHub();
                    activity.payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                }
                break;
            case 10097:
                ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                break;
            case 10098:
                if (activity.payCompleted) {
                    activity.payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                    activity.finishFullPyaHub();
                }
                break;
            case 10099:
                ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                break;
            case 10101:
                // Unlike 10094, this does not set payCompleted, and it passes deductSuccess false
                // and windControl true.
                if (subCode != 0) {
                    PayBaseActivity.handlePayResult(activity, subCode, errMsg, ViewInfoCache.getInstance().getSmsCode(), false, true);
                } else {
                    // This list adds 9876 and 6900 to the 10095 list. 9876 opens ChargeActivity in
                    // handleSpecialCode, while 6900 matches no case there and does nothing.
                    if (errCode == 123
                            || errCode == 9876
                            || errCode == 6903
                            || errCode == 6420
                            || errCode == 6421
                            || errCode == 6900
                            || errCode == 6251
                            || errCode == 6254
                            || errCode == 6252
                            || errCode == 6255
                            || errCode == 6253
                            || errCode == 338
                            || errCode == 339
                            || errCode == 6410
                            || errCode == -1010
                            || errCode == 6411) {
                        PayBaseActivity.handleSpecialCode(activity, errCode, subCode, errMsg);
                    } else {
                        ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                    }
                }
                break;
            case 10103:
                activity.showToastAtCenter("充值成功");
                ActivityManager.getInstance().finishToPayHub();
                // A non-zero sub code returns right after handlePayResult and skips the refresh
                // below.
                if (subCode != 0) {
                    PayBaseActivity.handlePayResult(activity, subCode, errMsg, ViewInfoCache.getInstance().getSmsCode(), true, false);
                    return;
                }
                activity.initData();
                break;
            case 10104:
                activity.showToastAtCenter(errMsg);
                activity.finish();
                break;
            case 20094:
                activity.finishFullPyaHub();
                // Reports result code 4 with an empty sign, whatever the payCompleted flag holds.
                activity.payResultCallback.onPayResult(4, "", "");
                break;
            default:
                // Unknown message types reach ErrorWrapper only when they carry a non-zero error
                // code.
                if (errCode != 0) {
                    ErrorWrapper.init(activity).onWrapper(errCode, errMsg);
                }
                break;
        }
    }
}
