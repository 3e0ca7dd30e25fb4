package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ResultHandler handler;

    ErrorDialogClickListener(ResultHandler handler) {
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
