/*
 * Starts one order's payment through the Egame pay SDK. It finds the item under the HallApp's
 * goodsId in GameData.roomsByType and builds the request map from the price, the item name and
 * cpParams. An EgamePayCallback bound to the same order handles the result.
 */
package cn.zalleren.dialog;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.HashMap;
import java.util.Map;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.Command1033;

class EgamePayRunnable implements Runnable {
    final HallApp owner;
    private final Command1033 order;

    EgamePayRunnable(HallApp owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void run() {
        // 订购某个商品
        try {
            // A missing entry only logs a debug line, and no payment starts.
            PlayerData item = (PlayerData) GameData.roomsByType.get(owner.goodsId);
            HashMap<String, String> payInfos = new HashMap<String, String>();
            if (item == null) {
                Logger.logDebug("Payment_UPay", "没取到物品");
            } else {
                // 封装要支付的数据
                Map<String, String> dataMap = new HashMap<String, String>();
                // Integer division sends whole yuan only: 199 fen becomes "1".
                dataMap.put("toolsPrice", Integer.toString(order.totalFen / 100));
                dataMap.put("toolsName", item.name);
                dataMap.put("cpParams", order.cpParams);
                // 调用支付接口进行支付
                EgamePay.pay(GameEngine.activity, dataMap, new EgamePayCallback(this, order));
            }

        } catch (Exception e) {
            // Any exception, including a failed cast of the looked-up entry, is logged and not
            // rethrown.
            Logger.logException(e);
        }
    }
}
