/*
 * Recharge button of the insufficient-balance dialog: closes the dialog and opens the charge
 * activity from the pay-type list's context.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;
import android.content.Intent;

final class PayTypeListChargeClickListener implements DialogInterface.OnClickListener {
	final PayTypeListView payTypeView;

	PayTypeListChargeClickListener(PayTypeListView aPayTypeView) {
		payTypeView = aPayTypeView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
		Intent intent = new Intent();
		intent.setClass(payTypeView.context, ChargeActivity.class);
		payTypeView.context.startActivity(intent);
	}
}
