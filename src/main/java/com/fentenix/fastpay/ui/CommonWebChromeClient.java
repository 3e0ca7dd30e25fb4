package com.fentenix.fastpay.ui;

import android.webkit.WebChromeClient;

final class CommonWebChromeClient extends WebChromeClient {
    final CommonWebActivity activity;

    CommonWebChromeClient(CommonWebActivity activity) {
        this.activity = activity;
    }
}
