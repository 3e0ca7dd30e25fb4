/*
 * Places an order for the order's product through MainActivity.purchase with quantity 1 and the
 * order's cpParams, reporting to the activity's purchaseListener.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.net.command.lobby.Command1033;

class PayOrderRunnable implements Runnable {
    final HallApp owner;
    private final Command1033 order;

    PayOrderRunnable(HallApp owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void run() {
        // 订购某个商品
        try {
            MainActivity.purchase.order(GameEngine.activity, order.productId, 1, order.cpParams, false,
                    GameEngine.activity.purchaseListener);
            // Given the order only after order() returns; if that call throws, the exception is
            // logged and this step is skipped.
            GameEngine.activity.purchaseListener.setOrder(order);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
