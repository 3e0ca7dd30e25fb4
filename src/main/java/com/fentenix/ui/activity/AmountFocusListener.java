/*
 * Makes the amount field's cursor visible on every focus change, whether focus is gained or lost,
 * by reaching into the activity's shared amountInput field.
 */
package com.fentenix.ui.activity;

import android.view.View;

final class AmountFocusListener
	implements View.OnFocusChangeListener {

	AmountFocusListener(SelectAmountActivity selectamountactivity) {
		activity = selectamountactivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		activity.amountInput.setCursorVisible(true);
	}

	private final SelectAmountActivity activity;
}
