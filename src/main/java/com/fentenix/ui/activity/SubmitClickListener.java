package com.fentenix.ui.activity;

import android.view.View;

import com.fentenix.sdk.main.SDKMain;

/**
 * Saves the new password when both entries match; otherwise shows the mismatch.
 */
final class SubmitClickListener implements View.OnClickListener {
	final AccountModifyPasswordActivity activity;

	SubmitClickListener(AccountModifyPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (!AccountModifyPasswordActivity.isSamePassword(activity.newPassword, activity.repeatPassword)) {
			activity.showErrorDialog("提  示", "两次输入的密码不一致，请重新输入", -1);
			return;
		}
		activity.showLoadingDialog();
		SDKMain.getInstance().setPayPassword(activity.getIntent().getStringExtra(AccountCheckPasswordActivity.OLD_PAY_PWD),
				activity.newPassword, new AccountModifyPasswordActivity.SetPasswordCallback(activity));
	}
}
