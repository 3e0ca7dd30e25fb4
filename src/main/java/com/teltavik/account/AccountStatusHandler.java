/*
 * Main-looper Handler that passes status-in and status-out messages to the platform's
 * statusListener, reading that field again for each message.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AccountStatusHandler extends Handler {
	final UnipayAccountPlatform outer;

	AccountStatusHandler(UnipayAccountPlatform outer, Looper localLooper) {
		super(localLooper);
		this.outer = outer;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// With no listener set, the message is dropped.
		if (this.outer.statusListener == null) {
			return;
		}

		switch (msg.what) {
		case AccountPlatform.MSG_STATUS_IN:
			this.outer.statusListener.onStatusIn();
			break;
		case AccountPlatform.MSG_STATUS_OUT:
			this.outer.statusListener.onStatusOut();
		}
	}
}
