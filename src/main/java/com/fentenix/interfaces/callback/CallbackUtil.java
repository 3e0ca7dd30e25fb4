package com.fentenix.interfaces.callback;

/**
 * Holds the game's result callback for the payment in progress.
 */
public class CallbackUtil {
	private static IPayResultCallback callback;

	public static void setCallback(IPayResultCallback payResultCallback) {
		callback = payResultCallback;
	}

	public static IPayResultCallback getCallback() {
		return callback;
	}
}
