package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class AmountErrorRetryListener implements DialogInterface.OnClickListener {

	AmountErrorRetryListener(AccountSmallAmountValueActivty activity, int retCode, String msg) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
