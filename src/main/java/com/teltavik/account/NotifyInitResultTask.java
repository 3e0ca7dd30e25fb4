package com.teltavik.account;

import com.teltavik.account.log.Log2;

class NotifyInitResultTask
  implements Runnable
{
  final UnipayAccountPlatform platform;
  final int code;
  final String message;

  NotifyInitResultTask(UnipayAccountPlatform platform, int code, String msg)
  {
    this.platform = platform;
    this.code = code;
    this.message = msg;
  }

  @Override
  public void run()
  {
    Log2.logDebug(String.format("[notifyClientInitResult] code(%d), message(%s)", new Object[] { Integer.valueOf(this.code), this.message }));

    if (this.platform.initCallback != null) {
      this.platform.initCallback.onResult(this.code, this.message);
    }

    // The callback is cleared after one delivery, so the client hears the init result at most once
    // until a new callback is set.
    this.platform.initCallback = null;
  }
}
