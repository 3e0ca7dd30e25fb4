/*
 * Click handler for the ProtoalDialog check row; each click flips builder.checkBox, the state
 * getCheckStat later reads.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class ProtoalDialogCheckListener implements View.OnClickListener {
    final ProtoalDialog$Builder builder;

    ProtoalDialogCheckListener(ProtoalDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.checkBox.toggle();
    }
}
