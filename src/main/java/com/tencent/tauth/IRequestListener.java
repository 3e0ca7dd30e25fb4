/*
 * Callback contract for a network request. A successful response arrives as a parsed JSON object
 * in onComplete, and each failure kind has its own method.
 */
package com.tencent.tauth;

import com.tencent.open.http.HttpStatusException;
import com.tencent.open.http.NetworkUnavailableException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestListener {
    void onComplete(JSONObject response);

    void onConnectTimeoutException(ConnectTimeoutException exception);

    void onHttpStatusException(HttpStatusException exception);

    void onIOException(IOException exception);

    void onJSONException(JSONException exception);

    void onMalformedURLException(MalformedURLException exception);

    void onNetworkUnavailableException(NetworkUnavailableException exception);

    void onSocketTimeoutException(SocketTimeoutException exception);

    /**
     * Receives failures that no typed method above covers.
     */
    void onUnknowException(Exception exception);
}
