package com.tencent.open.http;

/**
 * Stand-in for the Tencent QQ SDK's no-network error (not available here).
 */
public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
