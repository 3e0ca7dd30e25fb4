/*
 * Switches the amount screen into typed mode whenever the amount field holds text, and back out
 * when it is emptied.
 */
package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher
	implements TextWatcher {

	AmountTextWatcher(SelectAmountActivity selectamountactivity) {
		activity = selectamountactivity;
	}

	public final void afterTextChanged(Editable e) {
		
		if (e.length() > 0) {
			activity.inputDeno = true;
			// A select position of -1 tells checkAndSubmit to validate the typed text instead of
			// using a grid amount. The redraw triggered by refreshVirtualCurrency then shows no
			// cell highlighted.
			activity.gridView.setSelectPos(-1);
			String input = activity.amountInput.getText().toString().trim();
			int amount = Integer.parseInt(input);
			activity.refreshVirtualCurrency(amount);
		} else {
			activity.inputDeno = false;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	private final SelectAmountActivity activity;
}
