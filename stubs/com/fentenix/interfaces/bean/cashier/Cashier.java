package com.fentenix.interfaces.bean.cashier;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.SDKMain;

import java.util.List;

/**
 * Stand-in for the pay SDK's order state (not available here): the game's order, the user's
 * balance (fen; 0 until a top-up succeeds, which only a paid test answer does) and the account's
 * pay settings kept by the SDKMain stand-in.
 */
public class Cashier {
	private static Cashier instance;
	public OrderBean order = new OrderBean("", null, 0);
	public int balance = 0;
	/** Above this amount (fen) a user with a pay password must enter it; 0 means always. */
	public int noPwdLimit = 0;
	/** Top-up types the server sent with an account change; null keeps the stand-in's own. */
	public List chargeTypes;

	public static Cashier instance() {
		if (instance == null) {
			instance = new Cashier();
		}
		return instance;
	}

	public OrderBean getOrder() {
		return order;
	}

	public Paytype_Schema getmCurrPaytypeSchema() {
		return SDKMain.getInstance().getmCurrPayType();
	}

	/** The order's amount with the pay type's discount (1-99) or fee (above 100) applied. */
	public int getFinalPay(Paytype_Schema schema) {
		if (schema.Discount > 0 && schema.Discount != 100) {
			return order.price * schema.Discount / 100;
		}
		return order.price;
	}

	public int getBalance() {
		return balance;
	}

	public int getNoPwdLimit() {
		return noPwdLimit;
	}

	public String getUserType() {
		return SDKMain.getInstance().getUserStatus();
	}

	public void nofityChargeTypeInfo(List rechrTypeList) {
		chargeTypes = rechrTypeList;
	}

	public void notifyFeeInfo(OrderBean update) {
		order.price = update.price;
	}

	public void notifyPayTypeInfo(OrderBean update) {
		order.payType = update.payType;
	}
}
