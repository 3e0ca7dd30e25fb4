package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * Stand-in for the UnionPay plug-in's pay screen (not available here): returns pay_result "fail"
 * at once, or "success" when a test has set UPPayAssistEx.paid.
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.paid ? "success" : "fail"));
		finish();
	}
}
