package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentenix.sdk.main.SDKMain;

/**
 * On the sixth digit the password is sent for checking.
 */
final class CheckPasswordTextWatcher implements TextWatcher {
	final AccountCheckPasswordActivity activity;

	CheckPasswordTextWatcher(AccountCheckPasswordActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (s.length() == 6) {
			activity.oldPayPwd = s.toString();
			activity.closedSoftKeyBoard();
			activity.showLoadingDialog();
			SDKMain.getInstance().checkPayPassword(activity.oldPayPwd,
					new AccountCheckPasswordActivity.PasswordCheckCallback(activity));
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
