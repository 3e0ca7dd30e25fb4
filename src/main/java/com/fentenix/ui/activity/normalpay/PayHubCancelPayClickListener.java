/*
 * Confirms the cancel-payment prompt: closes the dialog, reports result code 2 with an empty
 * second argument and a cancel message through the shared pay callback, then finishes the pay hub.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

import com.fentenix.interfaces.callback.CallbackUtil;

/*
 * 
 * 
 * 点击取消支付后，对话框监听事件
 */
final class PayHubCancelPayClickListener implements DialogInterface.OnClickListener {

	final PayHubActivity activity;

	PayHubCancelPayClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
		//返回结果提示
		CallbackUtil.getCallback().onPayResult(
				2, "", "取消支付");
		this.activity.finishFullPyaHub();
	}
}
