package com.fentenix.interfaces.bean;

import java.io.Serializable;

/**
 * Pay parameters of a placed order, handed to a channel's pay screen.
 */
public class PayInfoBean implements Serializable {
	private String feeID;
	private String orderID;
	private String payParam;
	private String view_Schema;

	public String getFeeID() {
		return feeID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public String getView_Schema() {
		return view_Schema;
	}
}
