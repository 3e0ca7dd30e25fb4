/*
 * Runs a WeChat payment. On creation it checks that the WeChat package is installed and, if so,
 * places the order with WeixinOrderCallback, which opens the payment URL; otherwise it shows an
 * update dialog. Returning from the payment screen is reported as success while pendingPay is
 * still set.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WeixinWapPayActivity extends BaseActivity {

	static final String TAG = WeixinWapPayActivity.class.getSimpleName();
	OrderBean order;
	PayInfoBean payInfo;
	private final int REQUEST_CODE = 987123;
	/**
	 * True from construction and cleared only by showUpdateDialog, so a later activity result is
	 * not reported as success.
	 */
	private boolean pendingPay;
	String orderId = "";

	public WeixinWapPayActivity() {
		super();
		this.pendingPay = true;
	}

	protected final void showUpdateDialog() {
		pendingPay = false;
		new CommonDialog$Builder(this)
				.setTitle("支付提示")
				.setCancelable(false)
				.setMessage("微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.")
				.setPositiveButton("确定", new WeixinUpdateDialogListener(this))
				.show();
	}

	/**
	 * Used by WeixinOrderCallback when the reply has no usable pay URL; reports code 600 with a
	 * maintenance message.
	 */
	public void finishActivity() {
		WeixinPayHandler.mCallback.onOrderFail(orderId, 600,
				"支付通道维护中，请使用其他方式支付", null);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.info("code :" + requestCode);
		// Sent for every activity result, whatever its request code.
		WeixinPayHandler.mCallback.OnorderSuccess();
		// resultCode and data are not examined, so any return with this request code counts as
		// paid.
		if (requestCode == REQUEST_CODE && pendingPay) {// 取消支付 做完成支付处理
			WeixinPayHandler.mCallback.onPaySuccess(orderId, null);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = (OrderBean) getIntent().getSerializableExtra(
				WeixinPayHandler.TAG);

		// Builds the list of installed package names; a null list leaves it empty, which leads to
		// the update dialog.
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		List<String> pkg_list = new ArrayList<String>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String pkName = list.get(i).packageName;
				pkg_list.add(pkName);
			}
		}
		if (pkg_list.contains("com.tencent.mm")) {
			new OnOrder().onOrder(this, order, new WeixinOrderCallback(this));
		} else {
			showUpdateDialog();
		}

	}
}
