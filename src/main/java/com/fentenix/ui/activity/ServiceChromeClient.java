package com.fentenix.ui.activity;

import android.webkit.WebChromeClient;

final class ServiceChromeClient extends WebChromeClient {

	ServiceChromeClient(ServiceCenterActivity activity) {
	}
}
