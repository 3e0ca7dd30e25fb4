package com.fentenix.interfaces.network.protocol.schemas;

import java.io.Serializable;

/**
 * A pay type as the pay server lists it. Amounts are in fen. Discount 1-99 lowers the price to
 * that percentage, above 100 adds a fee; RechrRate is the top-up fee in percent.
 */
public class Paytype_Schema implements Serializable {
	public int PayType;
	public String PayTypeDesc;
	public int Discount;
	public int IfSplit;
	public int Minpayfee;
	public int MaxPayFee;
	public int RechrRate;
	/** 1 when the pay password must be entered. */
	public int reqPayPwd;
}
