package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the error dialog and starts the password entry again.
 */
final class PasswordErrorDialogListener implements DialogInterface.OnClickListener {
	final AccountSmallAmountPasswordActivity activity;

	PasswordErrorDialogListener(AccountSmallAmountPasswordActivity activity, int retCode, String msg) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendMessage(0);
	}
}
