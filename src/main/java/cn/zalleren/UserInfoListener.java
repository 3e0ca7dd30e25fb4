/*
 * Receives the result of the QQ profile request; on success it only logs the returned JSON, and
 * cancel and error do nothing.
 */
package cn.zalleren;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class UserInfoListener implements IUiListener{
	final MainActivity mainActivity;
	UserInfoListener( MainActivity mainActivity ) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
	  Log.d("AppDev","获取用户信息成功");
	  Log.d("AppDev",((JSONObject) response).toString());
	}

	@Override
	public void onError(UiError error) {
	}


}
