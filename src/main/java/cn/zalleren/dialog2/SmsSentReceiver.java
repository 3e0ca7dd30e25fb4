/*
 * Broadcast receiver that writes a debug log only for the kkddz.messageSentOK action and ignores
 * any other action.
 */
package cn.zalleren.dialog2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zalleren.Logger;

class SmsSentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("kkddz.messageSentOK"))// 是否是我们发送的短信广播
		{
			Logger.logDebug(null,"短信已经发送成功");
		}
	}
}
