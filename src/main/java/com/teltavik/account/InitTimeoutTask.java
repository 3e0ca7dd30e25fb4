package com.teltavik.account;

import com.teltavik.account.loader.LoadCallback;

class InitTimeoutTask
  implements Runnable
{
  final UnipayAccountPlatform platform;
  final LoadCallback listener;

  InitTimeoutTask(UnipayAccountPlatform platform, LoadCallback mOnloadeResultlistener)
  {
    this.platform = platform;
    this.listener = mOnloadeResultlistener;
  }

  /**
   * Reports code 0, the load-success code, every time it runs, whatever state the platform is in.
   */
  @Override
  public void run()
  {
    if (this.listener != null)
      this.listener.onLoadResult(0);
  }
}
