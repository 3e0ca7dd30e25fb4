package com.fentenix.ui.activity;

import android.webkit.WebChromeClient;

final class ServiceChromeClient extends WebChromeClient {
	final ServiceCenterActivity activity;

	ServiceChromeClient(ServiceCenterActivity activity) {
		this.activity = activity;
	}
}
