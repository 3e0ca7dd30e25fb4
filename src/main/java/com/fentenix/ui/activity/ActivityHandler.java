package com.fentenix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Steps of AccountSmallAmountPasswordActivity: 0 enter the password, 1 enter it again.
 */
final class ActivityHandler extends Handler {
	final AccountSmallAmountPasswordActivity activity;

	ActivityHandler(AccountSmallAmountPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.mode = msg.what;
		activity.passwordEditText.setText("");
		activity.submitButton.setVisibility(View.GONE);
		activity.tipText.setText(msg.what == 0 ? "请设置示例支付密码，建议勿与银行卡取款密码相同" : "请再次输入支付密码");
	}
}
