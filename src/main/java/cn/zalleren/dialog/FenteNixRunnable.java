/*
 * Starts a FenteNix payment for one order. The request is signed by HallApp.buildSignedPayRequest
 * from the user ID, product ID, price in yuan (totalFen / 100.0, so 150 becomes 1.5), cpParams,
 * app ID and notify URL. A FenteNixCallback receives the result.
 */
package cn.zalleren.dialog;

import com.fentenix.sdk.main.FenteNix;

import cn.zalleren.GameEngine;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1033;

class FenteNixRunnable implements Runnable {
    final HallApp owner;
    private final Command1033 order;

    FenteNixRunnable(HallApp owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void run() {
        FenteNix.startPay(
                GameEngine.activity,
                owner.buildSignedPayRequest(String.valueOf(GameData.userId), "",
                        Integer.valueOf(order.productId), order.totalFen / 100.0, order.cpParams,
                        Command1033.appId, Command1033.notifyUrl), new FenteNixCallback(this,
                        order));
    }
}
