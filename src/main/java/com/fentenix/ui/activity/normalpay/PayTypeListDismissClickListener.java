/*
 * Other-payment button of the insufficient-balance dialog: closes it so another pay type can be
 * picked from the list.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

final class PayTypeListDismissClickListener implements DialogInterface.OnClickListener {
	final PayTypeListView payTypeView;

	PayTypeListDismissClickListener(PayTypeListView aPayTypeView) {
		payTypeView = aPayTypeView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
	}
}
