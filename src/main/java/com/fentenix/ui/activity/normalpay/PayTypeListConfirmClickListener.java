/*
 * Pay button of the surcharge confirmation dialog: closes the dialog, then opens the second-level
 * pay page through startPayHub for the pay type captured when the dialog was built.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

final class PayTypeListConfirmClickListener implements DialogInterface.OnClickListener {
	final PayTypeListView payTypeView;
	final Paytype_Schema schema;

	PayTypeListConfirmClickListener(PayTypeListView aPayTypeView,
			Paytype_Schema aSchema) {
		payTypeView = aPayTypeView;
		schema = aSchema;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		paramDialogInterface.cancel();
		payTypeView.startPayHub(schema);

	}
}
