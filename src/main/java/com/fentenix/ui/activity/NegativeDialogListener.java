package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class NegativeDialogListener implements DialogInterface.OnClickListener {

	NegativeDialogListener(AccountSmallAmountValueActivty activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
