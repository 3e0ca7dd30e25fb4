/*
 * Click handler for the positive button, attached by show() only when positiveText is set; calls
 * positiveListener with DialogInterface.BUTTON_POSITIVE and leaves closing the dialog to that
 * callback.
 */
package com.fentenix.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class ProtoalDialogPositiveListener implements View.OnClickListener {
    final ProtoalDialog dialog;
    final ProtoalDialog$Builder builder;

    ProtoalDialogPositiveListener(ProtoalDialog$Builder builder,
    									ProtoalDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (builder.positiveListener != null)
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
