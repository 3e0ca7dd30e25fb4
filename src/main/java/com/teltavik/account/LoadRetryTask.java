package com.teltavik.account;

import com.teltavik.account.loader.LoadCallback;
import com.teltavik.account.log.Log2;

// Polls the platform until it is initialized, giving up after 15 attempts.
class LoadRetryTask
  implements Runnable
{
  private LoadCallback listener;
  private int attempts;
  final UnipayAccountPlatform platform;

  public LoadRetryTask(UnipayAccountPlatform platform, LoadCallback listener)
  {
    this.platform = platform;
    this.attempts = 0;
    this.listener = listener;
  }

  private void notifyResult(int code) {
    if (this.listener != null)
      this.listener.onLoadResult(code);
  }

  @Override
  public void run()
  {
    // The counter rises before the check, so the give-up branch is first reached on the 16th run,
    // after 15 waits of 2000 ms (30 s in all).
    this.attempts += 1;
    Log2.logDebug(String.format("^^^^^^^^^^^^^lsbpr tc(%d)", new Object[] { Integer.valueOf(this.attempts) }));
    if (this.platform.isInitialized()) {
      Log2.logDebug(String.format("^^^^^^^^^^^^^lsbpr success", new Object[0]));
      notifyResult(0);
    }
    else if (this.attempts > 15) {
      Log2.logDebug(String.format("^^^^^^^^^^^^^lsbpr fail, giveup", new Object[0]));

      // Failure code passed to the listener when the platform never became initialized within the
      // retries.
      notifyResult(-2000);
    }
    else {
      Log2.logDebug(String.format("^^^^^^^^^^^^^lsbpr fail, wait", new Object[0]));
      // Reposts this same instance, so the attempt count carries over from run to run.
      this.platform.mainHandler.postDelayed(
        this, 2000L);
    }
  }
}
