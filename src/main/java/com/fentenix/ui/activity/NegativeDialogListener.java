package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class NegativeDialogListener implements DialogInterface.OnClickListener {
	final AccountSmallAmountValueActivty activity;

	NegativeDialogListener(AccountSmallAmountValueActivty activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
