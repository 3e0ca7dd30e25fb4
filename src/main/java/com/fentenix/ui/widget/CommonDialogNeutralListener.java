/*
 * Button click handler that calls the builder's neutralListener with the dialog and -3, the value
 * of DialogInterface.BUTTON_NEUTRAL; it does not dismiss the dialog itself.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class CommonDialogNeutralListener implements View.OnClickListener {
	final CommonDialog dialog;
	final CommonDialog$Builder builder;

	CommonDialogNeutralListener(CommonDialog$Builder builder,
			CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.builder.neutralListener != null) {
			this.builder.neutralListener.onClick(this.dialog, -3);
		}
	}
}
