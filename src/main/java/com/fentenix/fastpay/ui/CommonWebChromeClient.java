package com.fentenix.fastpay.ui;

import android.webkit.WebChromeClient;

final class CommonWebChromeClient extends WebChromeClient {

    CommonWebChromeClient(CommonWebActivity activity) {
    }
}
