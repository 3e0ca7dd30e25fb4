package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

final class FetchFailedDialogClickListener implements DialogInterface.OnClickListener {

    FetchFailedDialogClickListener(ResultHandler handler, Message msg) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
