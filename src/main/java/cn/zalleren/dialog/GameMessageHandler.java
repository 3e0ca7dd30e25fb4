/*
 * Handler that drives HallApp's progress dialog: message 1 shows an entering-game progress,
 * message 0 dismisses it, and other codes, or any message while the thread is interrupted, are
 * ignored.
 */
package cn.zalleren.dialog;

import android.os.Handler;
import android.os.Message;

class GameMessageHandler extends Handler {
    final HallApp owner;

    GameMessageHandler(HallApp owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case 1:
                HallApp.instance().showProgress("正在进入游戏...", 1);
                break;
            case 0:
                owner.dismissProgress();
                break;
            }
        }
    }
}
