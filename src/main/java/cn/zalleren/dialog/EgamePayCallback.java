/*
 * Receives the outcome of one payment started by EgamePayRunnable and reports it to the player as
 * a message and to analytics. The cancel and failure paths read the item name from the result
 * map's toolsName key, which EgamePayRunnable puts into its request.
 */
package cn.zalleren.dialog;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import cn.zalleren.GameEngine;
import cn.zalleren.net.command.lobby.Command1033;

class EgamePayCallback implements EgamePayListener {

    final EgamePayRunnable owner;
    private final Command1033 order;

    EgamePayCallback(EgamePayRunnable owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void payCancel(Map arg0) {
        GameEngine.DialogManager.showMessage("道具" + (String) arg0.get("toolsName") + "支付已取消", 3);
        EgameAgent.onEvent(GameEngine.activity, "payment cancelled");
    }

    @Override
    public void payFailed(Map arg0, int arg1) {
        // The SDK error code is shown to the player and also sent as the errorInt field of an
        // analytics event.
        GameEngine.DialogManager.showMessage("道具" + (String) arg0.get("toolsName") + "支付失败：错误代码：" + arg1, 3);
        Map<String, String> sms = new HashMap<String, String>();
        sms.put("errorInt", "" + arg1);
        EgameAgent.onEvent(GameEngine.activity, "errorInt", sms);
    }

    @Override
    public void paySuccess(Map arg0) {

        GameEngine.DialogManager.showMessage("支付成功", 3);
        // After the success event, the purchase is recorded with the per-unit price totalFen /
        // quantity / 100.0; for example, 600 fen for 3 items gives 2.0.
        EgameAgent.onEvent(GameEngine.activity, "payment success");

        // 统计计费信息
        UMGameAgent.pay(order.totalFen / order.quantity / 100.0, HallApp.getGoodsName(order.goodsId), 1, 1.0, 7);
    }
}
