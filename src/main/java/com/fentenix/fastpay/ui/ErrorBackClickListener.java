package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Back to the card number, for another card.
 */
final class ErrorBackClickListener implements DialogInterface.OnClickListener {
    final InputBankCarNoActivity activity;

    ErrorBackClickListener(InputBankCarNoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
