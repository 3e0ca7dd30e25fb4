/*
 * Turns message code 0 into an update prompt built from the HallApp's updateMessage. Its confirm
 * button starts the download through DownloadClickListener.
 */
package cn.zalleren.dialog2;

import android.os.Handler;
import android.os.Message;

import cn.zalleren.dialog.HallApp;

class UpdateHandler extends Handler {

	final HallApp activity;

	UpdateHandler(HallApp act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Returns early when the handling thread is interrupted, so no prompt is shown in that
		// case.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		
		switch (msg.what) {
			case 0:
				// The negative button's label depends on forceUpdate, and its listener is null
				// either way; message codes other than 0 fall through and do nothing.
				DialogHelper.showAlertWithTwoButtons(HallApp.activity, "软件更新",
						activity.updateMessage, "确定", new DownloadClickListener(this), activity.forceUpdate?"":"取消", null);
		}
	}

}
