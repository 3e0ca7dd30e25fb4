/*
 * Finishes a QQ login by logging an elapsedRealtime timestamp and passing the token JSON to
 * MainActivity.handleLoginResult.
 */
package cn.zalleren;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

class LoginSuccessListener extends BaseLoginListener {

	final MainActivity mainActivity2;

	LoginSuccessListener(MainActivity activity) {
		super(activity);
		
		mainActivity2 = activity;
	}

	@Override
	protected void handleLoginSuccess(JSONObject json) {
		Log.d("AppDev_QQSDK","AuthorSwitch_SDK:"+SystemClock.elapsedRealtime());
		mainActivity2.handleLoginResult(json);
	}

}
