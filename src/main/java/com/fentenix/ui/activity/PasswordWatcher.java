package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Six digits in the first step are the password; six in the second its repetition, which shows
 * the submit button.
 */
final class PasswordWatcher implements TextWatcher {
	final AccountSmallAmountPasswordActivity activity;

	PasswordWatcher(AccountSmallAmountPasswordActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (s.length() != 6) {
			return;
		}
		if (activity.mode == 0) {
			activity.userInput = s.toString();
			activity.sendMessage(1);
		} else {
			activity.pendingPassword = s.toString();
			activity.submitButton.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
