package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Keeps the payment: only the dialog closes.
 */
final class CancelDialogNegativeListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    CancelDialogNegativeListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
