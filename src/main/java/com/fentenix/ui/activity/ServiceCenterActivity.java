/*
 * Shows a help page in a WebView. onCreate sets the title bar and its back handler, enables
 * JavaScript, attaches the chrome and view clients, and loads the configured help URL. Both
 * loadUrl overloads do nothing until onCreate has found the WebView. release removes the WebView's
 * child views and destroys it, so the view must not be used after that.
 */
package com.fentenix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;

import java.util.Map;

public class ServiceCenterActivity  extends BaseActivity {
	
	private TitleBarManageUI titleBar;
	private RelativeLayout backLayout;
	
	private WebView webView;
	/**
	 * Both clients are created when the activity is constructed and receive this activity.
	 */
	WebChromeClient chromeClient = new ServiceChromeClient(this);
	WebViewClient viewClient = new ServiceViewClient(this);
	public void loadUrl(String url){
		if(webView != null){
			webView.loadUrl(url);
		}
	}
	public void loadUrl(String url,Map extraHeaders){
		if(webView != null){
			webView.loadUrl(url,extraHeaders);
		}
	}
	
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
public  void release(){//释放资源
		
		if(webView != null){
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(ServiceCenterActivity.this, "ipay_ui_service_center_layout"));
		
		View titleBarView = findViewById(ResourceUtil.getId(ServiceCenterActivity.this, "title_bar"));
		titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("示例服务中心");
		titleBar.setSubTitle("示例收银台");

		backLayout = (RelativeLayout) titleBarView.findViewById(ResourceUtil.getId(ServiceCenterActivity.this, "title_bar_layout_back"));
		backLayout.setOnClickListener(new ServiceBackListener(ServiceCenterActivity.this));
		
		webView = (WebView) findViewById(ResourceUtil.getId(this, "aipay_service_view"));
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		WebSettings settings = webView.getSettings();
		//实现web的js
		settings.setJavaScriptEnabled(true);
		 settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);
		String helpUrl = PayConfigHelper.getInstance().getHelpUrl();
		// TextUtils.isEmpty is true for null or empty text, so in that case the page stays blank.
		if(!TextUtils.isEmpty(helpUrl)){
			loadUrl(helpUrl);
		}
	}
	
}
