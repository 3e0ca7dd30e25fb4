/*
 * Click handler with an empty body; attaching it makes a view take taps without doing anything.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;

/*
 * 
 * 留空
 */
final class PayHubEmptyClickListener implements View.OnClickListener {

	final PayHubActivity activity;

	PayHubEmptyClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
	}
	

}
