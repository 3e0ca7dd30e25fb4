package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * The user gives up changing the password: the screen closes.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final AccountModifyPasswordActivity activity;

	ConfirmDialogListener(AccountModifyPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
