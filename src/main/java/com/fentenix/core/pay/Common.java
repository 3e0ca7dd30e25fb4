package com.fentenix.core.pay;

import com.fentenix.sdk.main.SDKMain;

/**
 * One-click (bank card) payment helpers.
 */
public class Common {

    /** The user left the one-click screens: the cashier is told the payment was cancelled. */
    public static void cancel() {
        SDKMain.getInstance().getPayCallback().onPayCancel(-101);
    }
}
