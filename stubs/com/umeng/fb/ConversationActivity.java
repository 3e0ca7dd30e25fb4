package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Umeng feedback SDK's conversation screen (not available here): says that
 * feedback cannot be sent.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("反馈服务不可用");
		setContentView(text);
	}
}
