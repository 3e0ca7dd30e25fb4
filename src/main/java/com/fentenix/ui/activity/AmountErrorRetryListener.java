package com.fentenix.ui.activity;

import android.content.DialogInterface;

final class AmountErrorRetryListener implements DialogInterface.OnClickListener {
	final AccountSmallAmountValueActivty activity;
	final int retCode;
	final String msg;

	AmountErrorRetryListener(AccountSmallAmountValueActivty activity, int retCode, String msg) {
		this.activity = activity;
		this.retCode = retCode;
		this.msg = msg;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
