/*
 * Receives an order-query result code, extra text and a raw List.
 */
package com.teltavik.account;

import java.util.List;

public abstract interface OrderQueryCallback {
	public abstract void onResult(int resultCode, String extra, List data);
}
