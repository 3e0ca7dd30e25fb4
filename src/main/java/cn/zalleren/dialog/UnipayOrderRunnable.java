/*
 * Starts a Unicom online payment for the order's product with eight zeros appended to cpParams, so
 * cpParams 123 is sent as 12300000000. An UnipayResultListener bound to the same order handles the
 * result.
 */
package cn.zalleren.dialog;

import com.unicom.dcLoader.Utils;

import cn.zalleren.GameEngine;
import cn.zalleren.net.command.lobby.Command1033;

class UnipayOrderRunnable implements Runnable {
    final HallApp owner;
    private final Command1033 order;

    UnipayOrderRunnable(HallApp owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void run() {
        UnipayResultListener listener = new UnipayResultListener(this, order);
        Utils.getInstances().payOnline(GameEngine.activity, order.productId, "0",
                order.cpParams + "00000000", listener);
    }
}
