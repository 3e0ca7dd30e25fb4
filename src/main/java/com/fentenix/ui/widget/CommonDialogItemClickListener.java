/*
 * List item click handler that passes the clicked position to the builder's adapterListener when
 * one is set, then dismisses the dialog in every case, so any item click closes it.
 */
package com.fentenix.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class CommonDialogItemClickListener implements AdapterView.OnItemClickListener {
	final CommonDialog dialog;
	final CommonDialog$Builder builder;

	CommonDialogItemClickListener(CommonDialog$Builder builder,
			CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.builder.adapterListener != null) {
			this.builder.adapterListener.onClick(dialog, position);
		}
		this.dialog.dismiss();
	}
}
