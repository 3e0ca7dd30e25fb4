/*
 * Handles the fee dialog's other-payment-methods button: it dismisses the dialog first, then
 * finishes the amount screen.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class DialogDismissListener
	implements android.content.DialogInterface.OnClickListener {

	DialogDismissListener(SelectAmountActivity selectamountactivity) {
		activity = selectamountactivity;
	}

	public final void onClick(DialogInterface d, int arg1) {
		d.dismiss();
		activity.finish();
	}

	private final SelectAmountActivity activity;
}
