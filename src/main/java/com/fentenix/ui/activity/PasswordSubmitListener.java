package com.fentenix.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.callback.RequestCallback;
import com.fentenix.sdk.main.SDKMain;

import org.json.JSONObject;

/**
 * Sets the pay password when both entries match; on success the screen closes with RESULT_OK.
 */
final class PasswordSubmitListener implements View.OnClickListener, RequestCallback {
	final AccountSmallAmountPasswordActivity activity;

	PasswordSubmitListener(AccountSmallAmountPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (!AccountSmallAmountPasswordActivity.isSamePassword(activity.userInput, activity.pendingPassword)) {
			AccountSmallAmountPasswordActivity.showTipDialog(activity, "提示", "两次输入的密码不一致，请重新输入", -1);
			return;
		}
		AccountSmallAmountPasswordActivity.showLoadingDialog(activity);
		SDKMain.getInstance().setPayPassword("", activity.userInput, this);
	}

	public void onPreExecute() {
	}

	public void onPostExeute(JSONObject json) {
		AccountSmallAmountPasswordActivity.dismissLoadingDialog(activity);
		if (json.optInt("RetCode", -1) == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			onError(json);
		}
	}

	public void onError(JSONObject json) {
		AccountSmallAmountPasswordActivity.dismissLoadingDialog(activity);
		String errMsg = json.optString("ErrMsg");
		AccountSmallAmountPasswordActivity.showTipDialog(activity, "提示",
				TextUtils.isEmpty(errMsg) ? "设置失败，请重试" : errMsg, json.optInt("RetCode", -1));
	}

	public void dismissPD() {
		AccountSmallAmountPasswordActivity.dismissLoadingDialog(activity);
	}
}
