package cn.zalleren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes each battery change to MainActivity.setProgress, which stores the level in percent.
 */
class BatteryReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BatteryReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.setProgress(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
				intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
	}
}
