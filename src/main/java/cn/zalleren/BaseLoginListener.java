/*
 * Receives the QQ login outcome from the Tencent SDK and logs cancel, success or failure; on
 * success it hands the response to handleLoginSuccess, which subclasses override.
 */
package cn.zalleren;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseLoginListener implements IUiListener {

	final MainActivity mainActivity;

	BaseLoginListener( MainActivity activity ) {
		mainActivity = activity;
	}

	protected void handleLoginSuccess(JSONObject json) {
	}

	@Override
	public void onCancel() {
	  Log.d("AppDev","登入取消");
	}

	@Override
	public void onComplete(Object response) {
	  Log.d("AppDev","登入成功");
	  // The cast throws ClassCastException if the SDK response is not a JSONObject.
	  handleLoginSuccess((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
		Log.d("AppDev","登入失败");
	}

}
