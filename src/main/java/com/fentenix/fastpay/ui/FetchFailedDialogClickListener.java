package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

final class FetchFailedDialogClickListener implements DialogInterface.OnClickListener {
    final ResultHandler handler;
    final Message msg;

    FetchFailedDialogClickListener(ResultHandler handler, Message msg) {
        this.handler = handler;
        this.msg = msg;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
