/*
 * Receives the broadcast for a payment SMS result. It marks the HallApp's pending pay command as
 * success or failed, sends it to the server, and clears it so later broadcasts do nothing.
 */
package cn.zalleren.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zalleren.AppLog;

class SmsResultReceiver extends BroadcastReceiver
{
	final HallApp host;

	SmsResultReceiver(HallApp host_) {
		super();
		host = host_;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive with no pending command are ignored.
		if(host.pendingPayCommand != null)
		{
			if (getResultCode() == Activity.RESULT_OK) {
				AppLog.logDebug(null, "短信发送成功");
				host.pendingPayCommand.payStatus = "success";
			} else {
				AppLog.logDebug(null, "短信发送失败");
				host.pendingPayCommand.payStatus = "failed";
			}
			host.send(host.pendingPayCommand);
			// Clearing the command after sending stops a duplicate broadcast from reporting the
			// same payment twice.
			host.pendingPayCommand = null;
		}
	}
}
