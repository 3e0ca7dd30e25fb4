/*
 * Handles the confirm button of the WeChat update dialog by closing the dialog, reporting a
 * payment failure with code 0 and an empty message, and finishing the activity.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.DialogInterface;

final class WeixinUpdateDialogListener implements DialogInterface.OnClickListener {
    final WeixinWapPayActivity activity;

    WeixinUpdateDialogListener(WeixinWapPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        WeixinPayHandler.mCallback.onPayFail(activity.orderId, 0, "", null);
        activity.finish();
    }
}
