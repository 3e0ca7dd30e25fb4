/*
 * Each IRequestListener callback packs its outcome into a Message for a ResponseHandler tied to
 * the main looper, which then calls the UI listener there. Success carries the JSONObject itself,
 * while each failure carries only the exception's message text plus a code: -2 I/O, -3 malformed
 * URL, -4 JSON, -6 other, -7 connect timeout, -8 socket timeout, -9 HTTP status, -10 network
 * unavailable.
 */
package com.tencent.connect.common;

import android.os.Handler;
import android.os.Message;

import com.tencent.core.app.GlobalContext;
import com.tencent.open.http.HttpStatusException;
import com.tencent.open.http.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards request results to the UI listener on the main thread.
 * A message code of 0 means success; negative codes identify the error kind.
 */
public class ResponseDispatcher implements IRequestListener {

    /**
     * Bound to the main looper, so sendMessage can be called from any thread and the listener
     * still runs on the main thread.
     */
    private final Handler handler;
    final AuthSession session;
    final IUiListener listener;

    public ResponseDispatcher(AuthSession session, IUiListener listener) {
        this.session = session;
        this.listener = listener;
        // Passing this gives the handler access to listener when messages arrive.
        this.handler = new ResponseHandler(this, GlobalContext.getContext().getMainLooper(), session);
    }

    @Override
    public void onComplete(final JSONObject response) {
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // ends in ResponseHandler.handleMessage.
        Message msg = handler.obtainMessage();
        msg.obj = response;
        // Code 0 is the only value the handler treats as success, passing obj to onComplete.
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException e) {
        Message msg = handler.obtainMessage();
        // Only the text travels; the handler casts obj to String, so a null exception message
        // becomes a null error message.
        msg.obj = e.getMessage();
        msg.what = -7;
        handler.sendMessage(msg);
    }

    @Override
    public void onHttpStatusException(HttpStatusException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -9;
        handler.sendMessage(msg);
    }

    @Override
    public void onIOException(IOException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -2;
        handler.sendMessage(msg);
    }

    @Override
    public void onJSONException(JSONException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -4;
        handler.sendMessage(msg);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -3;
        handler.sendMessage(msg);
    }

    @Override
    public void onNetworkUnavailableException(NetworkUnavailableException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -10;
        handler.sendMessage(msg);
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -8;
        handler.sendMessage(msg);
    }

    @Override
    public void onUnknowException(Exception e) {
        Message msg = handler.obtainMessage();
        msg.obj = e.getMessage();
        msg.what = -6;
        handler.sendMessage(msg);
    }
}
