package com.teltavik.account.inner.ui.generic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.teltavik.account.inner.AccountContext;

/**
 * Stand-in for the account service's screen shown in ActivityProxy (the loaded account UI is not
 * available here): it shows who is signed in.
 */
public class LocalActivity {
	private final Activity host;
	private final AccountContext account;

	public LocalActivity(Activity host, AccountContext account) {
		this.host = host;
		this.account = account;
	}

	public void onCreate(Bundle bundle) {
		TextView text = new TextView(host);
		text.setText(account.isLoggined().booleanValue() ? account.getCurrentUserInfo() : "未登录");
		host.setContentView(text);
	}
}
