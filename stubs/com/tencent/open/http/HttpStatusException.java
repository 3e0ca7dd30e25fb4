package com.tencent.open.http;

/**
 * Stand-in for the Tencent QQ SDK's HTTP status error (not available here).
 */
public class HttpStatusException extends Exception {

	public HttpStatusException(String message) {
		super(message);
	}
}
