package com.teltavik.account;

import com.teltavik.account.loader.LoadCallback;
import com.teltavik.account.loader.Loader;
import com.teltavik.account.log.Log2;

/**
 * Handles the outcome of loading the account module. All work runs under the platform lock, so
 * state, loader and instance change together.
 */
class LoadResultListener
  implements LoadCallback
{
  final UnipayAccountPlatform platform;

  LoadResultListener(UnipayAccountPlatform unipayaccountplatform)
  {
    this.platform = unipayaccountplatform;
  }

  @Override
  public void onLoadResult(int code)
  {
    synchronized (UnipayAccountPlatform.lock) {
      Log2.logDebug(String.format("[OnLoadResult] code(%d)", new Object[] { Integer.valueOf(code) }));
      // A result for a platform that is no longer the current instance is dropped, so a stale load
      // cannot overwrite newer state.
      if (UnipayAccountPlatform.instance != this.platform) {
        Log2.logWarn("[OnLoadResult] instance out of date, bye");
        return;
      }
      if (code == 0) {
        Log2.logDebug("load success");

        try
        {
          // A null context is turned into an exception so that it takes the same failure path as a
          // thrown error.
          platform.accountContext = platform.createAccountContext(
            platform.context,
            platform.clientId,
            platform.clientKey);
          if (platform.accountContext == null) {
            throw new Exception("c failed!");
          }
        } catch (Exception e) {
          Log2.printException(e);
          UnipayAccountPlatform.initState = InitState.IDLE;
          if (platform.usesLoader()) {
            UnipayAccountPlatform.loader = null;

            // A broken loaded file is discarded and initialization is retried
            if (Loader.hasLoadPath(this.platform.context)) {
              Loader.markBadFile(this.platform.context);

              // The context is cleared before initInternal runs the load again with the same
              // credentials and callback.
              this.platform.accountContext = null;
              this.platform.initInternal(
                this.platform.context,
                this.platform.clientId,
                this.platform.clientKey,
                this.platform.initCallback);
            } else {
              UnipayAccountPlatform.instance = null;

              this.platform.postResultOnMain(-1, "加载失败");
            }
          } else {
            UnipayAccountPlatform.instance = null;

            this.platform.postResultOnMain(-1, "加载失败");
          }

          return;
        }

        Log2.logDebug(String.format("[mOnLoadResultListener] mWantUpdate(%s)", new Object[] { Boolean.valueOf(UnipayAccountPlatform.initStarted) }));
        // The flag is read and then cleared under the lock, so a later load result skips the
        // update check unless the flag is set again.
        boolean wantUpdate = UnipayAccountPlatform.initStarted;
        UnipayAccountPlatform.initStarted = false;
        if (wantUpdate) {
          Log2.logDebug("[mOnLoadResultListener] checking update");

          UnipayAccountPlatform.initState = InitState.UPDATING;
          platform.checkUpdate(
            this.platform.clientId, 
            this.platform.clientKey);
        }
        else {
          Log2.logDebug("[mOnLoadResultListener] finished, bye");

          // State becomes INITED before the account starts and the success result is posted,
          // matching the no-update path in UpdateCheckHandler.
          UnipayAccountPlatform.setInitState(InitState.INITED);
          platform.startAccount();
          platform.registerStatusHandler();
          this.platform.postResultOnMain(
            0, "初始化成功.0");
        }
      } else {
        // Any nonzero load code resets the state and drops the loader and instance, so the next
        // init starts from scratch.
        UnipayAccountPlatform.initState = InitState.IDLE;
        UnipayAccountPlatform.loader = null;
        UnipayAccountPlatform.instance = null;
        this.platform.postResultOnMain(-1, "加载失败");
      }
    }
  }
}
