/*
 * Click handler for the IPayAlertDialog check row; each click flips builder.checkBox between
 * checked and unchecked.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class IPayAlertDialogCheckListener implements View.OnClickListener {
    final IPayAlertDialog$Builder builder;

    IPayAlertDialogCheckListener(IPayAlertDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.checkBox.toggle();
    }
}
