package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    ErrorDialogClickListener(ResultHandler handler) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
