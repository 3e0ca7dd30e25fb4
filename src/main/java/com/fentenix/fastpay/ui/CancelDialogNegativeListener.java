package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Keeps the payment: only the dialog closes.
 */
final class CancelDialogNegativeListener implements DialogInterface.OnClickListener {

    CancelDialogNegativeListener(BaseActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
