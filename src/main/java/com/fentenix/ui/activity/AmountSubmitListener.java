package com.fentenix.ui.activity;

import android.view.View;

final class AmountSubmitListener implements View.OnClickListener {
	final AccountSmallAmountValueActivty activity;

	AmountSubmitListener(AccountSmallAmountValueActivty activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AccountSmallAmountValueActivty.saveNoPwdLimit(activity);
	}
}
