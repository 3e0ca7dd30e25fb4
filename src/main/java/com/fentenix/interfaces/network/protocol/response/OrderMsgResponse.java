package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.bean.PayInfoBean;

/**
 * Reply to placing an order: the order id, the sub-channel that takes it (103 WeChat, 107
 * UnionPay, 110 PayEco) and that channel's pay parameters.
 */
public class OrderMsgResponse {
	public int RetCode;
	public String ErrMsg;
	public String OrderID;
	public int PayChannel_child;
	public String PayParam;
	public String view_Schema;
	public PayInfoBean payInfo;

	public int getRetCode() {
		return RetCode;
	}

	public String getErrorMsg() {
		return ErrMsg;
	}

	public String getOrderID() {
		return OrderID;
	}

	public int getPayChannel_child() {
		return PayChannel_child;
	}

	public String getPayParam() {
		return PayParam;
	}

	public PayInfoBean getPayInfo() {
		return payInfo;
	}
}
