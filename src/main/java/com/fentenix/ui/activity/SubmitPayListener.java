package com.fentenix.ui.activity;

import android.view.View;

final class SubmitPayListener implements View.OnClickListener {
	final SelectAmountActivity activity;

	SubmitPayListener(SelectAmountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.checkAndSubmit();
	}
}
