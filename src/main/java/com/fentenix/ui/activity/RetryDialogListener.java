package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the error dialog of the password check, so the password can be entered again.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {

	RetryDialogListener(AccountCheckPasswordActivity activity, int retCode, String errMsg) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
