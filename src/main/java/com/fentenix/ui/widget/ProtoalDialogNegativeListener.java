/*
 * Click handler for the negative button, attached by show() only when negativeText is set; calls
 * negativeListener with DialogInterface.BUTTON_NEGATIVE and leaves closing the dialog to that
 * callback.
 */
package com.fentenix.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class ProtoalDialogNegativeListener implements View.OnClickListener {
    final ProtoalDialog dialog;
    final ProtoalDialog$Builder builder;

    ProtoalDialogNegativeListener(ProtoalDialog$Builder builder,
    									ProtoalDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (builder.negativeListener != null)
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
