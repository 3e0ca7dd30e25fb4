/*
 * Shows a web page inside the payment flow, titled as the user agreement or the bank card list
 * depending on the int extra "title". The address comes from the string extra "key". It is loaded
 * after the WebView is set up with JavaScript on and zoom controls off. Page and chrome events go
 * to helper clients built with this activity, and the title-bar back area uses
 * CommonWebBackListener. release() removes the WebView's children and destroys it.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentenix.fastpay.view.TitleBarManageOneClick;
import com.fentenix.ui.resource.ResourceUtil;

import java.util.Map;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "title" extra. Any value other than USER_AGREEMENT, including a missing extra
     * defaulting to 0 only when it equals USER_AGREEMENT, shows the bank-list title.
     */
    public static final int USER_AGREEMENT = 0;
    public static final int BANK_LIST = 1;
    private TitleBarManageOneClick titleBarManage;
    private WebView webView;
    private Context context;
    private RelativeLayout backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard starts hidden and the layout is not resized when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(ResourceUtil.getLayout(this, "ipay_oneclick_common_web_layout"));
        context = this;

        View titleBar = findViewById(ResourceUtil.getId(this, "ipay_oneclick_title_bar"));
        this.titleBarManage = new TitleBarManageOneClick(this, titleBar);
        String title = getIntent().getIntExtra("title", 0) == USER_AGREEMENT ? "用户协议" : "查看银行卡列表";
        titleBarManage.setMasterTitle(title);
        titleBarManage.setSubTitle(ResourceUtil.getString(this, "ipay_oneclick_bank_common_sub_title"));
        titleBarManage.setRightImageView(-1, View.GONE);
        backLayout = (RelativeLayout) titleBar.findViewById(ResourceUtil.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(new CommonWebBackListener(this));
        webView = (WebView) findViewById(ResourceUtil.getId(this, "common_web"));
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        String key = getIntent().getStringExtra("key");
        // A missing or empty key leaves the WebView blank.
        if (!TextUtils.isEmpty(key)) {
            loadUrl(key);
        }
    }

    public void loadUrl(String url) {
        // webView is set only in onCreate, so a call made earlier does nothing.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both clients
     * exist when onCreate attaches them.
     */
    WebViewClient webViewClient = new CommonWebViewClient(this);

    WebChromeClient webChromeClient = new CommonWebChromeClient(this);

    /**
     * 释放所有资源
     */
    public void release() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Clicks are not handled here; the back area has its own listener.
     */
    @Override
    public void onClick(View v) {
    }

}
