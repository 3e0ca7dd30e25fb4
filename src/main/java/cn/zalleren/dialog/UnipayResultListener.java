/*
 * Handles the Unicom payment result for one order. requestCode 1 means success: a toast, payStatus
 * "success", a save, and an analytics record of totalFen / quantity / 100.0. Any other request
 * code shows a cancel or failure toast, and the order is saved with tradeSeq as its status.
 */
package cn.zalleren.dialog;

import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import cn.zalleren.GameEngine;
import cn.zalleren.net.command.lobby.Command1033;

class UnipayResultListener implements Utils.UnipayPayResultListener {
    final UnipayOrderRunnable owner;
    private final Command1033 order;

    UnipayResultListener(UnipayOrderRunnable owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void PayResult(String orderId, int requestCode, int resultCode, String tradeSeq) {

        if (requestCode == 1) {
            // 支付成功
            Toast.makeText(GameEngine.activity, "支付成功", 10000).show();
            order.payStatus = "success";
            HallApp.instance().saveOrder(order);

            // 统计计费信息
            UMGameAgent.pay(order.totalFen / order.quantity / 100.0, HallApp.getGoodsName(order.goodsId), 1, 1.0, 6);

        } else {
            // resultCode 28 is shown as a cancel; other codes show orderId, tradeSeq and the code.
            if (resultCode == 28) // 说明取消支付

            {
                Toast.makeText(GameEngine.activity, "支付已取消", 1000).show();
            } else // 说明支付失败
            {
                Toast.makeText(GameEngine.activity,
                        "支付失败，支付码为:" + orderId + tradeSeq + "错误码为：" + resultCode, 1000)
                        .show();
            }
            // Both cancel and failure store the SDK's tradeSeq as payStatus, not a fixed label.
            order.payStatus = tradeSeq;
            HallApp.instance().saveOrder(order);
        }
    }
}
