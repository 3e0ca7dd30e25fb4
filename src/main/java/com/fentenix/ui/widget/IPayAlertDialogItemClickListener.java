/*
 * List item click handler that hands the clicked position, as the which argument, to the builder's
 * adapterListener if one is set, then always dismisses the dialog afterwards, even with no
 * listener.
 */
package com.fentenix.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class IPayAlertDialogItemClickListener implements AdapterView.OnItemClickListener {
    final IPayAlertDialog dialog;
    final IPayAlertDialog$Builder builder;

    IPayAlertDialogItemClickListener(IPayAlertDialog$Builder builder,
    									IPayAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(builder.adapterListener != null) {
			builder.adapterListener.onClick(dialog, position);
		}
		dialog.dismiss();
	}
}
