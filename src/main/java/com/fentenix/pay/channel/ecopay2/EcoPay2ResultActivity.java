package com.fentenix.pay.channel.ecopay2;

import android.os.Bundle;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.uppay.UpPayHandler;

/**
 * Launcher of the PayEco 2.0 pay plug-in for an order (extra UpPayHandler.TAG). The plug-in is
 * not part of this build, so the order is reported failed at once.
 */
public class EcoPay2ResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayInfoBean payInfo = (PayInfoBean) getIntent().getSerializableExtra(UpPayHandler.TAG);
		UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), 10, "易联支付插件不可用", payInfo.getView_Schema());
		finish();
	}
}
