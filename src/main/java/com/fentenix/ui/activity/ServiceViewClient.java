package com.fentenix.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the help pages open in the same view.
 */
final class ServiceViewClient extends WebViewClient {

	ServiceViewClient(ServiceCenterActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
