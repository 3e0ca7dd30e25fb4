/*
 * Cancel button of the surcharge confirmation dialog: closes the dialog and leaves the pay-type
 * list as it was, without starting payment.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

final class PayTypeListCancelClickListener implements DialogInterface.OnClickListener {
	final PayTypeListView payTypeView;

	PayTypeListCancelClickListener(PayTypeListView aPayTypeView) {
		payTypeView = aPayTypeView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
	}
}
