/*
 * Delivers each queued result to the dispatcher's IUiListener on the looper it was built with.
 */
package com.tencent.connect.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tauth.UiError;

class ResponseHandler extends Handler {

    final ResponseDispatcher adapter;
    final AuthSession session;

    ResponseHandler(ResponseDispatcher adapter, Looper looper, AuthSession session) {
        super(looper);
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            adapter.listener.onComplete(msg.obj);
        } else {
            // Any nonzero code is an error; obj must be a String here, as every error callback in
            // ResponseDispatcher supplies.
            adapter.listener.onError(new UiError(msg.what, (String) msg.obj, null));
        }
    }
}
