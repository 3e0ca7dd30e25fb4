package com.fentenix.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the error dialog and starts the new password entry again.
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final AccountModifyPasswordActivity activity;
	final int retCode;
	final String errMsg;

	ErrorDialogListener(AccountModifyPasswordActivity activity, int retCode, String errMsg) {
		this.activity = activity;
		this.retCode = retCode;
		this.errMsg = errMsg;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendState(activity.MODIFY_STATE_NEW_PASSWORD_1);
	}
}
