package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the China Mobile MM purchase SDK (not available here): no carrier billing is
 * reached, so every order answers unpaid (code NOT_PAID) on the UI thread; only a test's own call
 * may set paid, which answers the success literal "1030000" (the game's listener compares codes
 * with ==).
 */
public class Purchase {

	public static boolean paid;

	static final String INIT_DONE = "INIT_DONE";
	static final String NOT_PAID = "NOT_PAID";

	private static Purchase instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_DONE);
			}
		});
	}

	public void order(Context context, final String payCode, int count, String userData,
			boolean needInput, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (paid) {
					HashMap<String, String> response = new HashMap<String, String>();
					response.put("Paycode", payCode);
					response.put("OrderId", "MM" + System.currentTimeMillis());
					listener.onBillingFinish("1030000", response);
				} else {
					listener.onBillingFinish(NOT_PAID, null);
				}
			}
		});
	}

	public static String getReason(String code) {
		if ("1030000".equals(code)) {
			return "订购成功";
		} else if (INIT_DONE.equals(code)) {
			return "初始化完成";
		}
		return "计费不可用，未支付";
	}
}
