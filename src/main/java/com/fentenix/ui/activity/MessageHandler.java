package com.fentenix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Steps of AccountModifyPasswordActivity: 1 enter the new password, 2 enter it again, 3000 saved.
 */
final class MessageHandler extends Handler {
	final AccountModifyPasswordActivity activity;

	MessageHandler(AccountModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.MODIFY_STATE = 1;
			activity.tipText.setText("请输入新的支付密码");
			activity.passwordEditText.setText("");
			activity.submitButton.setVisibility(View.GONE);
			break;
		case 2:
			activity.MODIFY_STATE = 2;
			activity.tipText.setText("请再次输入新的支付密码");
			activity.passwordEditText.setText("");
			break;
		case 3000:
			activity.showToastAtCenter("支付密码设置成功");
			activity.finish();
			break;
		}
	}
}
