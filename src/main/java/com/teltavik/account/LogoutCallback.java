/*
 * Receives a logout result code and an extra string.
 */
package com.teltavik.account;

public abstract interface LogoutCallback {
	public abstract void onResult(int resultCode, String extra);
}
