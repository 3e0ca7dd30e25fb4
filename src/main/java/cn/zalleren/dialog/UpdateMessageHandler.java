/*
 * Handler that, on message 0, shows the software-update dialog with HallApp's updateMessage and an
 * update button that starts the download through UpdateClickListener.
 */
package cn.zalleren.dialog;

import android.os.Handler;
import android.os.Message;

class UpdateMessageHandler extends Handler {
    final HallApp owner;

    UpdateMessageHandler(HallApp owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case 0:
                DialogUtil.showDialog(HallApp.activity, "软件更新", owner.updateMessage, "更新",
                        new UpdateClickListener(this), owner.forceUpdate.booleanValue() ? "" : "取消", null);
                break;
            }
        }
    }
}
