/*
 * Closes the version-number dialog opened by a long press when its confirm button is tapped,
 * dismissing and then cancelling it.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

/*
 * 
 * 监听器把版本提示对话框销毁
 */
final class PayHubVersionDialogListener implements DialogInterface.OnClickListener{
	
	final PayHubVersionLongClickListener listener;


	PayHubVersionDialogListener(PayHubVersionLongClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int paramInt) {
		dialog.dismiss();
		dialog.cancel();		
	}
}
