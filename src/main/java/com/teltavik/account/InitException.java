/*
 * Thrown by init2 when an earlier initialisation is still running.
 */
package com.teltavik.account;

public class InitException extends Exception {
	private static final long serialVersionUID = 1L;

	public InitException(String message) {
		super(message);
	}
}
