package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InitResultHandler extends Handler
{
  final UnipayAccountPlatform platform;
  final LoginCallback listener;

  InitResultHandler(UnipayAccountPlatform platform, Looper looper, LoginCallback listener)
  {
    super(looper);
    this.platform = platform;
    this.listener = listener;
  }

  /**
   * Overriding dispatchMessage bypasses Message callbacks and handleMessage. Only arg1 is read, as
   * the result code.
   */
  @Override
  public void dispatchMessage(Message msg)
  {
    if (this.listener != null) {
      int code = msg.arg1;
      this.listener.onResult(code);
    }
  }
}
