/*
 * Hides the activity's overlay view on click; visibility 8 is View.GONE, so the overlay also gives
 * up its layout space.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;

/*
 * 
 *消失
 */
final class PayHubHideClickListener implements View.OnClickListener {

	final PayHubActivity activity;

	PayHubHideClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {

		this.activity.overlayView.setVisibility(8);
	}
	
}
