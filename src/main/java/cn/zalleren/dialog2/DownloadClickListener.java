/*
 * Responds to a dialog button press by starting an ApkDownloadTask. The task downloads from the
 * apkUrl of the HallApp held by the handler into test.apk under the app's external files
 * directory.
 */
package cn.zalleren.dialog2;

import android.content.DialogInterface;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.Logger;
import cn.zalleren.util.ApkDownloadTask;

class DownloadClickListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;
	
	DownloadClickListener(UpdateHandler handler) {
		this.handler = handler;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	Logger.logDebug("","statr to download");
    	ApkDownloadTask task = new ApkDownloadTask(HallApp.getInstance());
    	// The first argument is the source URL and the second the destination path, both read when
    	// the button is pressed.
    	task.execute(handler.activity.apkUrl,HallApp.activity.getExternalFilesDir(null)+"/test.apk");
    	Logger.logDebug("","statr to download1");
    }

}
