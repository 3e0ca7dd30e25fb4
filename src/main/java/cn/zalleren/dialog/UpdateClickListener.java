/*
 * Dialog button listener that downloads the update APK from HallApp's apkUrl, reached through the
 * handler's owner, to baohuang.apk in the app's external files directory.
 */
package cn.zalleren.dialog;

import android.content.DialogInterface;

import cn.zalleren.Logger;
import cn.zalleren.util.ApkDownloadTask;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateMessageHandler owner;

	UpdateClickListener(UpdateMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.logDebug("", "statr to download");
		// Runs whichever button index it receives.
		new ApkDownloadTask(HallApp.instance()).execute(owner.owner.apkUrl, HallApp.activity.getExternalFilesDir(null) + "/baohuang.apk");
		Logger.logDebug("", "statr to download1");
	}
}
