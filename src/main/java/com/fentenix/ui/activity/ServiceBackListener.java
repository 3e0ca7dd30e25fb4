package com.fentenix.ui.activity;

import android.view.View;

final class ServiceBackListener implements View.OnClickListener {
	final ServiceCenterActivity activity;

	ServiceBackListener(ServiceCenterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.release();
		activity.finish();
	}
}
