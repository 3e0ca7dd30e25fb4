package com.fentenix.ui.activity;

import android.view.View;

final class SelectAmountBackListener implements View.OnClickListener {
	final SelectAmountActivity activity;

	SelectAmountBackListener(SelectAmountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
