/*
 * Receives the result of the SDKMain.setNoPwdLimit request started by
 * AccountSmallAmountValueActivty.saveNoPwdLimit. Both outcomes first close the activity's loading
 * dialog. Failures end either in ErrorWrapper or in the activity's tip dialog. Success stores the
 * chosen limit under "no_pwd", finishes the activity and passes any returned order to Cashier.
 */
package com.fentenix.ui.activity;

import android.text.TextUtils;

import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.utils.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountSmallAmountValueActivty$SetNoPwdCallback implements RequestCallback {

	final AccountSmallAmountValueActivty activity;

	AccountSmallAmountValueActivty$SetNoPwdCallback(AccountSmallAmountValueActivty activity) {

		this.activity = activity;
	}

	@Override
	public void dismissPD() {
		
	}

	@Override
	public void onError(JSONObject jsonobject) {
		// If ErrMsg is missing, getString throws before RetCode is read, so result stays -1 and
		// errMsg stays empty. The network-error text is then used instead.
		int result = -1;
		String errMsg = "";
		AccountSmallAmountValueActivty.dismissLoadingDialog(activity);
		try {
			errMsg = jsonobject.getString("ErrMsg");
			result = jsonobject.getInt(ABSHeader.Ret_Code);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
		}
		HashMap params = new HashMap();
		params.put("msg", (new StringBuilder()).append(result).toString());
		ErrorWrapper.init(activity).onWrapper(result, errMsg);
}

	@Override
	public void onPostExeute(JSONObject jsonobject) {
		AccountSmallAmountValueActivty.dismissLoadingDialog(activity);
		Logger.debug((new StringBuilder()).append("----").append("\u4FEE\u6539\u5C0F\u989D\u514D\u5BC6Json\uFF1A")
				.append(jsonobject.toString()).toString());
		SetAccountInfoResp resp = (SetAccountInfoResp) SetAccountInfoResp.decodeJson(
				com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp.class, jsonobject);
		// A response that cannot be decoded counts as a failure with retCode -1 and the
		// network-error text. Any non-zero RetCode is a failure carrying the server's ErrMsg, when
		// one is present.
		if (resp == null || resp.getmHeader().RetCode != 0) {
			int retCode = -1;
			String errMsg;
			if (resp != null) {
				retCode = resp.getmHeader().RetCode;
			}
			if (resp == null || TextUtils.isEmpty(resp.getmHeader().ErrMsg)) {
				errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
			} else {
				errMsg = resp.getmHeader().ErrMsg;
			}
			String tag = activity.className;
			Logger.error(errMsg);

			AccountSmallAmountValueActivty.showTipDialog(activity, "\u63D0\u793A", errMsg, retCode);
			HashMap params = new HashMap();
			params.put("msg", (new StringBuilder()).append(retCode).toString());

		} else {
			activity.showToastAtCenter("\u4FDD\u5B58\u6210\u529F");
			// noPwdLimit was set by saveNoPwdLimit before the request, and 0 means the switch was
			// off. onCreate reads this key back the next time the screen opens.
			PayConfigHelper.getInstance().put("no_pwd",
					(new StringBuilder()).append(activity.noPwdLimit).toString());
			activity.finish();
			// The fee and pay-type updates are sent only when the response carries an order.
			if (resp.order != null) {
				Cashier.instance().notifyFeeInfo(resp.order);
				Cashier.instance().notifyPayTypeInfo(resp.order);
			}
		}
	}

	@Override
	public void onPreExecute() {
		
	}
	
}
