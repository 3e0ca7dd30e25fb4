package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Six digits in the first step are the new password; six in the second its repetition, which
 * shows the submit button.
 */
final class PasswordTextWatcher implements TextWatcher {
	final AccountModifyPasswordActivity activity;

	PasswordTextWatcher(AccountModifyPasswordActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (s.length() != 6) {
			return;
		}
		if (activity.MODIFY_STATE == activity.MODIFY_STATE_NEW_PASSWORD_1) {
			activity.newPassword = s.toString();
			activity.sendState(activity.MODIFY_STATE_NEW_PASSWORD_2);
		} else if (activity.MODIFY_STATE == activity.MODIFY_STATE_NEW_PASSWORD_2) {
			activity.repeatPassword = s.toString();
			activity.submitButton.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
