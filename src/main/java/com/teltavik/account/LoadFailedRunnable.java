/*
 * Posted to the main looper when loadAccount finds no usable loader type; it reports -3000 to the
 * load callback, if one was given.
 */
package com.teltavik.account;

import com.teltavik.account.loader.LoadCallback;

class LoadFailedRunnable implements Runnable {
	final LoadCallback callback;
	final UnipayAccountPlatform outer;

	LoadFailedRunnable(UnipayAccountPlatform outer, LoadCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (this.callback != null) {
			this.callback.onLoadResult(-3000);
		}
	}
}
