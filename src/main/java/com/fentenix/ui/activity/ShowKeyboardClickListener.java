/*
 * On click, asks the password-check activity to show the soft keyboard for its password field,
 * which is read from the activity at click time.
 */
package com.fentenix.ui.activity;

import android.view.View;

final class ShowKeyboardClickListener implements View.OnClickListener {
	
	final AccountCheckPasswordActivity activity;

	ShowKeyboardClickListener(AccountCheckPasswordActivity accountcheckpasswordactivity) {
		activity = accountcheckpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showSoftKeyBoard(activity.passwordEditText);
	}
}
