package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;

/**
 * Java face of the Unicom pay core. Its methods are native: they live in libunicomsdk.so, which
 * Utils.initDotSO unpacks from the assets and System.loads before a() is called. Utils calls the
 * others only after a() returned SUCCESS. Results come back on the given Handler (arg1 result,
 * arg2 code, obj "text[paycode=X]").
 */
class SubUtils {

	native int a(Context context);

	native void i(Context context, int counts, Handler handler);

	native void payA(Context context, String code, Handler handler);

	native void m(Context context);

	native int simtype(Context context);

	native void p(Context context, String paycode, String extra, Handler handler);

	native void payOnline(Context context, String paycode, String transactionId, String extra, Handler handler);

	native void onPause(Context context);

	native void onResume(Context context);

	native void payOnlineWithWostre(Context context, String paycode, String transactionId, String extra, Handler handler);

	static native void callWelcome(Context context);
}
