/*
 * Receives the outcome of a social share started by ShareDialog. Code 200 counts as success. On
 * success it shows a toast, logs analytics, and sends a StatsRecord to the server for the first
 * qualifying "share" task found in GameData.tasks. Any other code shows a failure toast that
 * includes the code.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.StatsRecord;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Set;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareDialog owner;

    ShareResultListener(ShareDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onStart() {
        // 提示
        GameEngine.gameView.showToast("分享开始", 1);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                           SocializeEntity entity) {
        // Only 200 is treated as success; any other code goes to the failure toast.
        if (eCode == 200) {
            MobclickAgent.onEvent(GameEngine.activity, "ShareSucceed");
            GameEngine.gameView.showToast("分享成功", 1);
            if (GameData.tasks != null) {
                // 找到第一个分享活动并上报
                for (Integer key1 : (Set<Integer>) GameData.tasks.keySet()) {
                    ActivityEntry entry = (ActivityEntry) GameData.tasks.get(key1.intValue());
                    // Tasks with a detail level above 100 are skipped, as are tasks whose action
                    // is not "share".
                    if (entry.detail.level > 100)
                        continue;
                    if (!entry.detail.action.equals("share"))
                        continue;
                    String uid = entry.detail.actionUrl
                            .substring(entry.detail.actionUrl.lastIndexOf(".") + 1);
                    // The record carries the task's status, action and reward together with the
                    // current user id narrowed to int.
                    StatsRecord statsRecord = new StatsRecord();
                    statsRecord.userId = (int) GameData.userId;
                    statsRecord.status = entry.status;
                    statsRecord.actionType = entry.detail.action;
                    statsRecord.reward = entry.reward;

                    HallApp.instance().send(statsRecord);
                    // Stops after the first match, so at most one record is sent per successful
                    // share, and which one depends on the key set's iteration order.
                    break;
                }
            }

            MobclickAgent.onEvent(GameEngine.activity, "ShareSuccess");
        } else {
            //分享失败
            GameEngine.gameView.showToast("分享失败" + eCode, 1);
        }
    }
}
