package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.pay.Common;

/**
 * Leaves the payment: every one-click screen closes and the payment is cancelled.
 */
final class CancelDialogPositiveListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    CancelDialogPositiveListener(BaseActivity activity, int from) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishOneKeyPay();
        Common.cancel();
    }
}
