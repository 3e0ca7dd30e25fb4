package com.fentenix.fastpay.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open in the same view.
 */
final class CommonWebViewClient extends WebViewClient {

    CommonWebViewClient(CommonWebActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
