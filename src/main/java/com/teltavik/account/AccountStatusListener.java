/*
 * Receives the status-in and status-out notifications that AccountStatusHandler forwards.
 */
package com.teltavik.account;

public abstract interface AccountStatusListener {
	public abstract void onStatusIn();
	public abstract void onStatusOut();
}
