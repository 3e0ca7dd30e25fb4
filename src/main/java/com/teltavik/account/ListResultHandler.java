package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ListResultHandler extends Handler
{
  final UnipayAccountPlatform platform;
  final OrderQueryCallback listener;

  ListResultHandler(UnipayAccountPlatform unipayaccountplatform, Looper looper, OrderQueryCallback orderQueryListener)
  {
    super(looper);
    this.platform = unipayaccountplatform;
    this.listener = orderQueryListener;
  }

  /**
   * A fresh response is built for each message. A non-String obj skips parsing, so the listener
   * gets code -1, the default message and an empty list.
   */
  @Override
  public void dispatchMessage(Message msg)
  {
    if (this.listener != null) {
      UserOrderResponse response = new UserOrderResponse(this.platform);
      if ((msg.obj instanceof String))
        response.parse((String)msg.obj);
      listener.onResult(response.code, response.errMsg, response.orders);
    }
  }
}
