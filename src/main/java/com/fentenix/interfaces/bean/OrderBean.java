package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.io.Serializable;

/**
 * One order of the cashier: a payment for the game's wares (feeID) or, with an empty feeID, a
 * top-up of the balance. price is in fen.
 */
public class OrderBean implements Serializable {
	public String feeID;
	public Paytype_Schema payType;
	public int price;
	/** 1 pays with the bound bank card, 0 asks for a card. */
	public int payByBind = 1;
	public String orderID = "";

	public OrderBean(String feeID, Paytype_Schema payType, int price) {
		this.feeID = feeID;
		this.payType = payType;
		this.price = price;
	}

	public String getFeeID() {
		return feeID;
	}

	public int getPayChannel() {
		return payType.PayType;
	}

	public void setPayByBind(int payByBind) {
		this.payByBind = payByBind;
	}
}
