package com.fentenix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.CommonDialog$Builder;

/**
 * Shows an error of the pay server: its message, or the network message when it has none, in a
 * dialog that OK closes.
 */
public class ErrorWrapper {
	private final Activity activity;

	private ErrorWrapper(Activity activity) {
		this.activity = activity;
	}

	public static ErrorWrapper init(Activity activity) {
		return new ErrorWrapper(activity);
	}

	public void onWrapper(int code, String msg) {
		if (activity.isFinishing()) {
			return;
		}
		String text = TextUtils.isEmpty(msg) ? ResourceUtil.getString(activity, "ipay_network_unconnent") : msg;
		new CommonDialog$Builder(activity).setTitle("提  示").setMessage(text).setCancelable(false)
				.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
