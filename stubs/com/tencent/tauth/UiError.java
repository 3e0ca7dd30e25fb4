package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's error value (not available here).
 */
public class UiError {

	public final int errorCode;
	public final String errorMessage;
	public final String errorDetail;

	public UiError(int code, String message, String detail) {
		errorCode = code;
		errorMessage = message;
		errorDetail = detail;
	}
}
