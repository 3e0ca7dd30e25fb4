package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.pay.Common;
import com.fentenix.core.protocol.response.BankCardResponse;

/**
 * The server ended the one-click payment: every one-click screen closes and it is cancelled.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final ResultHandler handler;

    ExitDialogClickListener(ResultHandler handler, BankCardResponse bankCard) {
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.finishOneKeyPay();
        Common.cancel();
    }
}
