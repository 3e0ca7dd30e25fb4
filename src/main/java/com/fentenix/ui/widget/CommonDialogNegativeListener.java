/*
 * Button click handler that calls the builder's negativeListener with the dialog and -2, the value
 * of DialogInterface.BUTTON_NEGATIVE; it does not dismiss the dialog itself.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class CommonDialogNegativeListener implements View.OnClickListener {
	final CommonDialog dialog;
	final CommonDialog$Builder builder;

	CommonDialogNegativeListener(CommonDialog$Builder builder,
			CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.builder.negativeListener != null) {
			this.builder.negativeListener.onClick(this.dialog, -2);
		}
	}
}
