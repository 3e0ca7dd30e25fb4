package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AccountModifyPasswordActivity activity;

	CancelDialogListener(AccountModifyPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
