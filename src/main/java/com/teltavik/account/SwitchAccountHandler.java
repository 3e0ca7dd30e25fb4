/*
 * Main-looper Handler that switchAccount passes to the account object. MSG_SWITCH_DONE becomes
 * onFailure, MSG_STATUS_IN becomes onSuccess and MSG_STATUS_OUT becomes onCancel.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SwitchAccountHandler extends Handler {
	final UnipayAccountPlatform outer;
	final SwitchAccountCallback callback;

	SwitchAccountHandler(UnipayAccountPlatform outer, Looper localLooper,
			SwitchAccountCallback callback) {
		super(localLooper);
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void dispatchMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case AccountPlatform.MSG_SWITCH_DONE:
			// arg1 carries the code and obj must be a String or null, or the cast throws.
			this.callback.onFailure(paramMessage.arg1, (String) paramMessage.obj);
			break;
		case AccountPlatform.MSG_STATUS_IN:
			this.callback.onSuccess();
			break;
		case AccountPlatform.MSG_STATUS_OUT:
			this.callback.onCancel();
		}
	}
}
