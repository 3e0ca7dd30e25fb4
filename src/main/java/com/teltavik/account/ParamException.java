/*
 * Checked exception holding only a message; it declares nothing more.
 */
package com.teltavik.account;

public class ParamException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParamException(String message) {
		super(message);
	}

}
