/*
 * Background thread that posts the MediaPicker's chosen image to the avatar service with the game
 * and user IDs. On success it shows a message, decodes the uploaded local file into
 * owner.avatarBitmap and adds that bitmap to the container as a sprite.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.R;
import cn.zalleren.Logger;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.util.BitmapUtil;
import cn.zalleren.util.ByteUtil;
import cn.zalleren.util.FileDownloader;
import cn.zalleren.model.GameData;

class AvatarUploadThread extends Thread {
    final MediaPicker owner;

    AvatarUploadThread(MediaPicker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Needs both a non-empty upload path and an existing image file; otherwise only a debug
        // log is written.
        if (!ByteUtil.isEmpty(owner.uploadFile) && owner.imageFile.exists()) {
            String url = GameEngine.activity.getString(R.string.avatar_base_url) + "PostImage.aspx?g=" + (int) GameData.gameId + "&u="
                    + GameData.userId;
            // A failed upload shows nothing and leaves avatarBitmap as it was.
            if (FileDownloader.upload(owner.uploadFile, url)) {
                GameEngine.DialogManager.showMessage("上传头像成功", 3);
                // The bitmap comes from the local upload path, not from the server.
                owner.avatarBitmap = BitmapUtil.decodeFile(owner.uploadFile, 200, 200);
                owner.container.addSprite(new BitmapSprite(owner.avatarBitmap), owner.container.getWidth(),
                        owner.container.getHeight(), null, 0);
            }
        } else {
            Logger.logDebug("Corvin", "图像不存在，上传失败·");
        }
    }
}
