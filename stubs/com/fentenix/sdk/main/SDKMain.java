package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.callback.RequestCallback;
import com.fentenix.core.protocol.response.BankCardResponse;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.pay.channel.uppay.UpPayHandler;
import com.fentenix.pay.channel.weixinpay.WeixinPayHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay SDK's engine and its pay and account server (not available here). It
 * lists the pay types of its own settings below, takes orders and answers them on the main
 * thread through the registered PayHandler: a payment ends unpaid (event 20094, result 4) and a
 * top-up fails (event 10091), unless a test's own call has set FenteNix.paid (then 10094, with
 * sub code 3 for a user who has no pay password yet). Pay password,
 * no-password limit and card lookup are kept in memory.
 */
public class SDKMain {

	/** Tap guard of the pay type list; false while a tap is handled. */
	public static boolean isClick = true;

	/** PayType, name, Discount, Minpayfee, MaxPayFee, RechrRate (fen, percent). */
	static final Object[][] PAY_TYPES = {
			{ 401, "支付宝", 100, 1, 500000, 0 }, { 403, "微信支付", 100, 1, 500000, 0 },
			{ 4, "银联卡", 100, 1, 500000, 0 }, { 6, "快捷支付", 100, 1, 500000, 0 },
			{ 5, "示例币", 100, 1, 500000, 0 } };
	static final Object[][] CHARGE_TYPES = {
			{ 401, "支付宝", 100, 1000, 500000, 0 }, { 4, "银联卡", 100, 1000, 500000, 2 },
			{ 6, "快捷支付", 100, 1000, 500000, 0 } };

	private static SDKMain instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Handler handler;
	private Paytype_Schema currPayType;
	private OrderBean current;
	private String userName = "";
	private String payPassword = "";

	public static SDKMain getInstance() {
		if (instance == null) {
			instance = new SDKMain();
		}
		return instance;
	}

	/** The game's pay request: "transdata=" + URL-encoded JSON with waresid and price (yuan). */
	void newOrder(Activity activity, String payRequest) {
		int price = 0;
		String waresId = "";
		try {
			JSONObject json = new JSONObject(java.net.URLDecoder.decode(payRequest.substring(payRequest.indexOf('=') + 1)));
			price = (int) Math.round(json.optDouble("price") * 100);
			waresId = json.optString("waresid");
		} catch (JSONException e) {
		}
		currPayType = null;
		Cashier.instance().order = new OrderBean(waresId, null, price);
		PayConfigHelper.getInstance().put("charge_list", "10,20,50,100,200,500");
		// the pages are on the app's server, at the avatar_base_url setting
		String server = activity.getString(cn.zalleren.R.string.avatar_base_url);
		PayConfigHelper.getInstance().put("help_url", server + "fentenix/help.html");
		PayConfigHelper.getInstance().put("bank_list_url", server + "fentenix/banks.html");
		isClick = true;
	}

	private static List<Paytype_Schema> schemas(Object[][] rows, int price) {
		List<Paytype_Schema> list = new ArrayList<Paytype_Schema>();
		for (Object[] row : rows) {
			Paytype_Schema schema = new Paytype_Schema();
			schema.PayType = (Integer) row[0];
			schema.PayTypeDesc = (String) row[1];
			schema.Discount = (Integer) row[2];
			schema.Minpayfee = (Integer) row[3];
			schema.MaxPayFee = (Integer) row[4];
			schema.RechrRate = (Integer) row[5];
			if (price < 0 || (price >= schema.Minpayfee && price <= schema.MaxPayFee)) {
				list.add(schema);
			}
		}
		return list;
	}

	public List<Paytype_Schema> getChargeType() {
		if (Cashier.instance().chargeTypes != null) {
			return Cashier.instance().chargeTypes;
		}
		return schemas(CHARGE_TYPES, -1);
	}

	/** The pay types whose range takes the order's amount; the first is the one selected. */
	public List<Paytype_Schema> getmFilterPayType() {
		List<Paytype_Schema> list = schemas(PAY_TYPES, Cashier.instance().order.price);
		if (currPayType == null && !list.isEmpty()) {
			currPayType = list.get(0);
		}
		return list;
	}

	public Paytype_Schema getmCurrPayType() {
		return currPayType;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public OrderBean buildChargeInfo(Paytype_Schema schema, int fen) {
		currPayType = schema;
		return new OrderBean("", schema, fen);
	}

	public OrderBean bulidBindCardInfo(Paytype_Schema schema) {
		return bulidPayInfo(schema);
	}

	public OrderBean bulidPayInfo(Paytype_Schema schema) {
		currPayType = schema;
		OrderBean order = Cashier.instance().order;
		return new OrderBean(order.feeID, schema, Cashier.instance().getFinalPay(schema));
	}

	public void startCharge(OrderBean order, Activity activity) {
		startPay(order, activity);
	}

	/** Hands the order to its channel; the stand-in's server answers the others at once. */
	public void startPay(OrderBean order, Activity activity) {
		current = order;
		switch (order.getPayChannel()) {
		case 4:
			new UpPayHandler().startPay(order, payCallback, activity);
			break;
		case 403:
			new WeixinPayHandler().startPay(order, payCallback, activity);
			break;
		case 6:
			if (order.payByBind == 0) {
				activity.startActivity(new Intent(activity, InputBankCarNoActivity.class)
						.putExtra(InputBankCarNoActivity.EXTRA_KEY_ROOT_ACTIVITY, true));
				break;
			}
		default:
			answer(true);
			break;
		}
	}

	/**
	 * The server's answer for the current order once its channel is done: paid only when a test
	 * set FenteNix.paid and the channel did not fail.
	 */
	void answer(final boolean channelOk) {
		final OrderBean order = current;
		main.post(new Runnable() {
			public void run() {
				isClick = true;
				boolean paid = FenteNix.paid && channelOk;
				if (order == null) {
					return;
				}
				if (order.feeID.length() == 0) {
					if (paid) {
						Cashier.instance().balance += order.price;
						send(10103, 0, 0, "充值成功");
					} else {
						send(10091, -1, 0, "充值未成功，请使用其他方式");
					}
				} else {
					// A paid user without a pay password is led to set one (sub code 3).
					send(paid ? 10094 : 20094, 0, paid && payPassword.length() == 0 ? 3 : 0, "");
				}
			}
		});
	}

	private void send(int what, int arg1, int arg2, String text) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, text));
		}
	}

	/** The card flow of the one-click screens was submitted. */
	public void submitCardPay() {
		answer(true);
	}

	/** What the channels report to the cashier. */
	final PayCallback payCallback = new PayCallback() {
		public void onPaySuccess(String orderId, String viewSchema) {
			answer(true);
		}

		public void onPayFail(String orderId, int code, String msg, String viewSchema) {
			answer(false);
		}

		public void onPayCancel(int code) {
			isClick = true;
		}

		public void updateOrderID(String orderId) {
			if (current != null) {
				current.orderID = orderId;
			}
		}

		public void OnorderSuccess() {
			isClick = true;
		}

		public void onOrderFail(String orderId, int code, String msg, PayInfoBean payInfo) {
			isClick = true;
			send(10095, code, 0, msg);
		}

		public void onOrderFail(String orderId, int code, String msg, PayInfoBean payInfo, String viewSchema) {
			onOrderFail(orderId, code, msg, payInfo);
		}

		public void onQueryPrev(String orderId, int payChannel, int retCode, String msg) {
			isClick = true;
			send(10091, retCode, 0, msg);
		}
	};

	public PayCallback getPayCallback() {
		return payCallback;
	}

	public String getAppRespSign() {
		return FenteNix.paid ? FenteNix.signValue : "";
	}

	/** Reports a result of the order to the game. */
	public void onPaymentCallback(OrderBean order, int resultCode, String signValue, int from, String info) {
		com.fentenix.interfaces.callback.CallbackUtil.getCallback().onPayResult(resultCode, signValue, info);
	}

	/** Session expired: tells the user and reloads the screen. */
	public void on512Call(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		send(10081, 0, 0, null);
	}

	/** Registers the account after a payment; the stand-in names it when no name is given. */
	public void userRegister(Activity activity, LoginEntity login) {
		userName = login.getUserName().length() > 0 ? login.getUserName() : "user" + System.currentTimeMillis() % 100000;
		send(10098, 0, 0, null);
	}

	/** Login or account switch: the stand-in has one account, so the screen only reloads. */
	public void userAuth(Activity activity, LoginEntity login) {
		send(10081, 0, 0, null);
	}

	public String getUserName() {
		return userName;
	}

	/** "R" without a pay password, "T" with one. */
	public String getUserStatus() {
		return payPassword.length() == 0 ? "R" : "T";
	}

	private void reply(final RequestCallback callback, final int retCode, final String errMsg, final boolean withUser) {
		main.post(new Runnable() {
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("RetCode", retCode);
					json.put("ErrMsg", errMsg);
					if (withUser) {
						json.put("userInfo", new JSONObject().put("UserName", userName).put("UserStatus", getUserStatus()));
					}
				} catch (JSONException e) {
				}
				callback.onPostExeute(json);
			}
		});
	}

	public void checkPayPassword(String password, RequestCallback callback) {
		boolean ok = payPassword.length() > 0 && payPassword.equals(password);
		reply(callback, ok ? 0 : 6400, ok ? "" : "支付密码错误", false);
	}

	/** oldPassword must match when a password is already set. */
	public void setPayPassword(String oldPassword, String newPassword, RequestCallback callback) {
		if (payPassword.length() > 0 && !payPassword.equals(oldPassword)) {
			reply(callback, 6400, "支付密码错误", false);
			return;
		}
		payPassword = newPassword;
		reply(callback, 0, "", true);
	}

	public void setNoPwdLimit(int limit, String oldPassword, RequestCallback callback) {
		if (!payPassword.equals(oldPassword)) {
			reply(callback, 6400, "支付密码错误", false);
			return;
		}
		Cashier.instance().noPwdLimit = limit;
		reply(callback, 0, "", false);
	}

	/** Card lookup: 16 to 19 digits are a known debit card, anything else an unsupported one. */
	public void queryBankCard(final String cardNo, final Handler resultHandler) {
		main.post(new Runnable() {
			public void run() {
				BankCardResponse card = new BankCardResponse();
				card.cardNo = cardNo;
				Message msg = resultHandler.obtainMessage();
				if (cardNo.matches("\\d{16,19}")) {
					card.bankName = "示例银行 储蓄卡";
					msg.arg1 = 20110;
				} else {
					card.getHeader().retCode = 1001;
					card.getHeader().errorMsg = "暂不支持该银行卡，请查看支持的银行卡列表";
					msg.arg1 = 20113;
				}
				msg.obj = card;
				resultHandler.sendMessage(msg);
			}
		});
	}
}
