package cn.zalleren;

import android.app.Application;
import android.util.Log;

import com.unicom.dcLoader.Utils;

/**
 * 应用：启动时初始化联通计费SDK，它只接受在Application.onCreate中初始化。初始化的结果交给它自己的
 * 监听（订单的结果由UnipayResultListener处理）；失败时SDK自己提示“初始化失败”。
 */
public class GameApplication extends Application {
	private static String TAG = "GameApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int resultcode, int code, String result) {
				Log.i(TAG, "联通SDK初始化：" + resultcode + "," + code + " " + result);
			}
		});
	}
}
