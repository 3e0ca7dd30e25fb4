package cn.zalleren.util;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.HallApp;

/** Downloads an apk (execute(url, path)) and opens the installer when done. */
public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	final HallApp host;
	String path;
	int percent;

	public ApkDownloadTask(HallApp host) {
		this.host = host;
	}

	@Override
	protected void onPreExecute() {
		GameEngine.enqueueToast("开始下载", false);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		path = params[1];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buf = new byte[8192];
				int done = 0, n;
				while (!isCancelled() && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0)
						publishProgress(done * 100 / total);
				}
			} finally {
				in.close();
				out.close();
			}
			return !isCancelled();
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		percent = values[0];
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (!ok) {
			GameEngine.enqueueToast("下载失败", false);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GameEngine.activity.startActivity(intent);
	}

	public void showProgress() {
		GameEngine.enqueueToast("已下载" + percent + "%", false);
	}

	public void stop() {
		cancel(true);
	}
}
