/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.teltavik.account;

public class AccountError extends Exception
{

	private static final long serialVersionUID = 1L;

	public AccountError(String message)
	{
		super(message);
	}

}
