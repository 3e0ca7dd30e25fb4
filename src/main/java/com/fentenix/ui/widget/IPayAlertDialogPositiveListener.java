package com.fentenix.ui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Used by other class, it will check<br/>
 * if you clicked positive button, notify the <br/>
 * object which you has passed as a parameter.<br/>
 *
 */
final class IPayAlertDialogPositiveListener implements View.OnClickListener {
    final IPayAlertDialog dialog;
    final IPayAlertDialog$Builder builder;

    IPayAlertDialogPositiveListener(IPayAlertDialog$Builder builder,
    									IPayAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Without a listener the click is ignored, and the dialog is never dismissed here.
        if (builder.positiveListener != null)
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
