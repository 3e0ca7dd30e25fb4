package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.log.Log2;

/**
 * Receives the update-check result. An arg1 of 1 reloads the module, and any other value finishes
 * initialization.
 */
class UpdateCheckHandler extends Handler
{
  final UnipayAccountPlatform platform;

  UpdateCheckHandler(UnipayAccountPlatform unipayaccountplatform, Looper looper)
  {
    super(looper);
    platform = unipayaccountplatform;
  }

  @Override
  public void dispatchMessage(Message msg)
  {
    int stateCode = msg.arg1;
    Log2.logDebug(String.format("[UnipayAccountPlatform.checkUpdate.onResult] stat(%s), code(%d)", new Object[] { UnipayAccountPlatform.initState, Integer.valueOf(stateCode) }));
    // Results that arrive when the state is no longer UPDATING are ignored, for example after a
    // reset to IDLE.
    if (UnipayAccountPlatform.initState != InitState.UPDATING) {
      Log2.logWarn(String.format("NOT updating now(%s), bye", new Object[] { UnipayAccountPlatform.initState }));
      return;
    }

    Log2.logDebug(String.format("[UnipayAccountPlatform.checkUpdate.onResult] code(%d)", new Object[] { Integer.valueOf(stateCode) }));
    if (stateCode != 1) {
      Log2.logDebug("[UnipayAccountPlatform.checkUpdate] no update, bye");
      UnipayAccountPlatform.setInitState(InitState.INITED);
      platform.startAccount();
      platform.registerStatusHandler();
      platform.postResultOnMain(0, "初始化成功.0");
    }
    else
    {
      Log2.logDebug("[UnipayAccountPlatform.checkUpdate] reload inner!");
      // The running account is destroyed and its context cleared before initInternal loads again
      // with the same credentials and callback.
      platform.destroyAccount();
      platform.accountContext = null;
      platform.initInternal(
        platform.context, 
        platform.clientId, 
        platform.clientKey, 
        platform.initCallback);
    }
  }
}
