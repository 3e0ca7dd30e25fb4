/*
 * Maps a tap in the avatar dialog to a MediaPicker action: item 0 takes a photo, item 1 opens the
 * gallery, and any other index does nothing.
 */
package cn.zalleren.dialog;

import android.content.DialogInterface;

class AvatarDialogListener implements DialogInterface.OnClickListener {
    final MediaPicker owner;

    AvatarDialogListener(MediaPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            owner.takePhoto();
        } else if (which == 1) {
            owner.chooseFromGallery();
        }
    }
}
