package com.fentenix.interfaces.callback;

/**
 * Pay result handed back to the game. resultCode 0 means paid, and signValue then carries the
 * signed result ("transdata=...&sign=...&signtype=RSA"); any other code is a failure or cancel,
 * with resultInfo as its text.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
