package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * The user gives up the change: the screen closes.
 */
final class PositiveDialogListener implements DialogInterface.OnClickListener {
	final AccountSmallAmountValueActivty activity;

	PositiveDialogListener(AccountSmallAmountValueActivty activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
