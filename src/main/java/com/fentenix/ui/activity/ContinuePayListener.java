package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.SDKMain;

/**
 * The user accepts the top-up fee: the top-up of the chosen amount starts.
 */
final class ContinuePayListener implements DialogInterface.OnClickListener {
	final SelectAmountActivity activity;

	ContinuePayListener(SelectAmountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SDKMain.getInstance().startCharge(SDKMain.getInstance().buildChargeInfo(activity.paySchema, activity.amount), activity);
	}
}
