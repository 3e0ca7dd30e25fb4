package com.fentenix.openid.channel.ipay.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.interfaces.activity.BaseActivity;

/**
 * Shows the page of the extra PARAM_REQUIRED_STRING_URL.
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("PARAM_REQUIRED_STRING_URL");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
