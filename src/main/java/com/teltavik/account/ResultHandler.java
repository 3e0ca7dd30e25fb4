package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler
{
  final UnipayAccountPlatform platform;
  final LogoutCallback listener;

  ResultHandler(UnipayAccountPlatform platform, Looper looper, LogoutCallback listener)
  {
    super(looper);
    this.platform = platform;
    this.listener = listener;
  }

  /**
   * msg.obj must be a String or null, since any other type fails the cast. Text rejected by
   * isNotEmpty is replaced by the default message.
   */
  @Override
  public void dispatchMessage(Message msg) {
    if (listener != null) {
      int code = msg.arg1;
      String message = (String)msg.obj;
      if (!platform.isNotEmpty(message)) message = "未知错误";
      listener.onResult(code, message);
    }
  }
}
