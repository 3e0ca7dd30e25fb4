/*
 * Reports an initialisation result code and its accompanying text.
 */
package com.teltavik.account;

public abstract interface InitCallback {
	public abstract void onResult(int resultCode, String extra);
}
