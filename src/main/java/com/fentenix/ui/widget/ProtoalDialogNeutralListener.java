/*
 * Click handler for the neutral button, attached by show() only when neutralText is set; calls
 * neutralListener with DialogInterface.BUTTON_NEUTRAL and leaves closing the dialog to that
 * callback.
 */
package com.fentenix.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class ProtoalDialogNeutralListener implements View.OnClickListener {
    final ProtoalDialog dialog;
    final ProtoalDialog$Builder builder;

    ProtoalDialogNeutralListener(ProtoalDialog$Builder builder,
    									ProtoalDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (builder.neutralListener != null)
            builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
