package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.bean.PayInfoBean;

/**
 * What a pay channel reports back to the cashier. viewSchema is the result-screen text the pay
 * server sent with the order (may be null).
 */
public interface PayCallback {
	void onPaySuccess(String orderId, String viewSchema);

	void onPayFail(String orderId, int code, String msg, String viewSchema);

	void onPayCancel(int code);

	void updateOrderID(String orderId);

	void OnorderSuccess();

	void onOrderFail(String orderId, int code, String msg, PayInfoBean payInfo);

	void onOrderFail(String orderId, int code, String msg, PayInfoBean payInfo, String viewSchema);

	/** The server still has an earlier order of this user open (RetCode 6110/6111). */
	void onQueryPrev(String orderId, int payChannel, int retCode, String msg);
}
