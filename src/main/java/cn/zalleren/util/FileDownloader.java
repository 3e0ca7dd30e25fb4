package cn.zalleren.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;

/** HTTP file download/upload (avatars) and the asset sound player. */
public class FileDownloader {

	/** Saves the body of a GET of url into file; true when the server answered 200. */
	public static boolean download(File file, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			copy(conn.getInputStream(), new FileOutputStream(file));
			return true;
		} catch (Exception e) {
			Logger.logException(e);
			file.delete();
			return false;
		}
	}

	/** POSTs the file at path as the request body to url; true when the server answered 200. */
	public static boolean upload(String path, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			copy(new FileInputStream(path), conn.getOutputStream());
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}

	/** Starts the sound at the asset path and returns its player (null if it can't be played). */
	public static MediaPlayer loadSound(String path, boolean loop) {
		try {
			AssetFileDescriptor fd = GameEngine.activity.getAssets().openFd(path);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setLooping(loop);
			player.prepare();
			player.start();
			return player;
		} catch (Exception e) {
			Logger.logDebug(null, "sound " + path + ": " + e);
			return null;
		}
	}
}
