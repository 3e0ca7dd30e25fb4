/*
 * List item click handler attached by show() when a list adapter is used; passes the position to
 * itemClickListener if set, then always dismisses the dialog.
 */
package com.fentenix.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class ProtoalDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ProtoalDialog dialog;
    final ProtoalDialog$Builder builder;

    ProtoalDialogItemClickListener(ProtoalDialog$Builder builder,
    									ProtoalDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(builder.itemClickListener != null) {
			builder.itemClickListener.onClick(dialog, position);
		}
		dialog.dismiss();
	}
}
