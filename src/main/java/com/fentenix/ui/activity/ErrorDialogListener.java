package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the error dialog and starts the new password entry again.
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final AccountModifyPasswordActivity activity;

	ErrorDialogListener(AccountModifyPasswordActivity activity, int retCode, String errMsg) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendState(activity.MODIFY_STATE_NEW_PASSWORD_1);
	}
}
