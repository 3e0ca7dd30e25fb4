/*
 * Holds an AuthSession, an integer code and an IUiListener together as plain fields, with no
 * behaviour of its own.
 */
package com.tencent.connect.common;

import com.tencent.tauth.IUiListener;

public class ListenerHolder {

    final AuthSession session;
    public int code;
    public IUiListener listener;

    public ListenerHolder(AuthSession session, int code, IUiListener listener) {
        this.session = session;
        this.code = code;
        this.listener = listener;
    }
}
