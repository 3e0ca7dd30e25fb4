/*
 * Account-switch outcome: success, cancel, or failure with a code and message.
 */
package com.teltavik.account;

public abstract interface SwitchAccountCallback {
	public abstract void onSuccess();
	public abstract void onFailure(int resultCode, String message);
	public abstract void onCancel();
}
