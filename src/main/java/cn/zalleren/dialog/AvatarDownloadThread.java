/*
 * Background thread that puts an avatar image into the MediaPicker's container. It reuses the file
 * on disk if it exists, and otherwise downloads it from a URL built from the avatar base URL, the
 * user ID and the game ID. It then decodes the file with 200 by 200 as the size arguments and adds
 * it as a sprite.
 */
package cn.zalleren.dialog;

import android.graphics.Bitmap;

import cn.zalleren.GameEngine;
import cn.zalleren.R;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.util.BitmapUtil;
import cn.zalleren.util.FileDownloader;
import cn.zalleren.model.GameData;

import java.io.File;

class AvatarDownloadThread extends Thread {
    final MediaPicker owner;
    private final File avatarFile;

    AvatarDownloadThread(MediaPicker owner, File avatarFile) {
        super();
        this.owner = owner;
        this.avatarFile = avatarFile;
    }

    @Override
    public void run() {
        // Short-circuit: an existing file skips the download, and a failed download leaves the
        // container unchanged.
        if (avatarFile.exists() || FileDownloader.download(avatarFile,
                GameEngine.activity.getString(R.string.avatar_base_url) + "GetImage.aspx?u=" + GameData.userId + "&g=" + (int) GameData.gameId)) {
            Bitmap bitmap = BitmapUtil.decodeFile(avatarFile.getAbsolutePath(), 200, 200);
            // A null decode result adds no sprite.
            if (bitmap != null) {
                owner.container.addSprite(new BitmapSprite(bitmap), owner.container.getWidth(),
                        owner.container.getHeight(), null, 0);
            }
        }
    }
}
