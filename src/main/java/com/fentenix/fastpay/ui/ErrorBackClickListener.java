package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Back to the card number, for another card.
 */
final class ErrorBackClickListener implements DialogInterface.OnClickListener {

    ErrorBackClickListener(InputBankCarNoActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
