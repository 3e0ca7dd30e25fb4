/*
 * Button click handler that calls the builder's positiveListener with the dialog and -1, the value
 * of DialogInterface.BUTTON_POSITIVE; with no listener set, the click has no effect.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class CommonDialogPositiveListener implements View.OnClickListener {
	final CommonDialog dialog;
	final CommonDialog$Builder builder;

	CommonDialogPositiveListener(CommonDialog$Builder builder,
                                 CommonDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.builder.positiveListener != null) {
			this.builder.positiveListener.onClick(this.dialog, -1);
		}
	}
}
