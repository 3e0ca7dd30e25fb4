package cn.zalleren.media.sound;

import android.media.MediaPlayer;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.util.FileDownloader;

/** The short sound effects by id (24 = button click), played while sound is on in the settings. */
public class SoundPlayer {

	/** asset path of sound id: <game>/sound/<id>.ogg */
	public static String getSoundPath(int id) {
		return HallApp.instance().getAppName() + "/sound/" + id + ".ogg";
	}

	public static MediaPlayer play(int id) {
		if (!SettingsScreen.isMusicOn())
			return null;
		return FileDownloader.loadSound(getSoundPath(id), false);
	}
}
