/*
 * Single-method callback that receives a login's integer result code.
 */
package com.teltavik.account;

public abstract interface LoginCallback {
	public abstract void onResult(int resultCode);
}
