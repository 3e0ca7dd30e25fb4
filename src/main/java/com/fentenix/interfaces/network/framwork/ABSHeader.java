package com.fentenix.interfaces.network.framwork;

/**
 * Header of every pay server reply: RetCode (0 is success) and ErrMsg.
 */
public class ABSHeader {
	public static final String Ret_Code = "RetCode";
	public static final String Version_SDK = "1.0.0";

	public int RetCode;
	public String ErrMsg;
}
