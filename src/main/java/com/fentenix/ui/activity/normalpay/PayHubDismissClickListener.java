/*
 * Closes a pay hub dialog when its button is tapped, dismissing and then cancelling it, with no
 * other effect.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

/*
 * 
 * 关闭对话框的监听器
 */
final class PayHubDismissClickListener implements DialogInterface.OnClickListener {
	
	final PayHubActivity activity;

	PayHubDismissClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
	}
}
