package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the China Telecom egame pay SDK (not available here): no carrier billing is
 * reached, so every payment answers unpaid (payFailed, code -1) on the UI thread.
 */
public class EgamePay {

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params,
			final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.payFailed(params, -1);
			}
		});
	}
}
