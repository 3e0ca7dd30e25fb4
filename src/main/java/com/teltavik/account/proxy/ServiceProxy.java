package com.teltavik.account.proxy;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.teltavik.account.UnipayAccountPlatform;
import com.teltavik.account.log.Log2;

// Forwards service callbacks to the service object loaded by the platform.
public class ServiceProxy extends Service
{
  private Object proxy;

  /**
   * Uses invokeSdkAlt rather than invokeSdk. Returns null if nothing is loaded or the platform is
   * gone.
   */
  private Object invokeProxy(String methodName, Class[] paramTypes, Object[] params)
  {
    Object result = null;
    if (this.proxy != null) {
      UnipayAccountPlatform platform = UnipayAccountPlatform.getPlatform();
      if (platform != null) {
        result = platform.invokeSdkAlt(this.proxy, methodName, paramTypes, params);
      }
    }
    return result;
  }

  /**
   * Loads the service object once and keeps it, always with id 0. Returns false when there is no
   * platform or loadLocalService gives null.
   */
  private boolean ensureProxyLoaded() {
    boolean result = true;

    Log2.logDebug(String.format("-S ls(%s)", new Object[] { this.proxy }));
    if (this.proxy == null) {
      UnipayAccountPlatform platform = UnipayAccountPlatform.getPlatform();
      if (platform == null) {
        result = false;
        Log2.logWarn("invalid platform!");
      } else {
        this.proxy = platform.loadLocalService(this, 0);
        Log2.logDebug(String.format("loadLocalService returns (%s)", new Object[] { this.proxy }));
        if (this.proxy == null) {
          result = false;
          Log2.logWarn("failed!");
        }
      }
    }

    return result;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is never forwarded to the loaded object, so this service always returns a null
    // binder.
    return null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    if (this.proxy != null) {
      Boolean ret = (Boolean)invokeProxy("onConfigurationChanged_", new Class[] { Configuration.class }, new Object[] { newConfig });

      if ((ret != null) && (ret.booleanValue()))
        return;
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();

    Log2.logDebug("-S");

    ensureProxyLoaded();

    // Without a loaded object the service stops itself instead of running with nothing to forward
    // to.
    if (this.proxy == null) {
      Log.e("floaticonservice", "NOT here, bye");
      stopSelf();

      return;
    }

    if (this.proxy != null)
      invokeProxy("onCreate", new Class[0], new Object[0]);
  }

  @Override
  public void onDestroy()
  {
    Log.e("WML_TEST", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
    // Destroy, low memory and rebind forward before calling super.
    if (this.proxy != null) invokeProxy("onDestroy", new Class[0], new Object[0]);
    super.onDestroy();
  }

  @Override
  public void onLowMemory()
  {
    if (this.proxy != null) invokeProxy("onLowMemory", new Class[0], new Object[0]);
    super.onLowMemory();
  }

  @Override
  public void onRebind(Intent intent)
  {
    if (this.proxy != null) invokeProxy("onRebind", new Class[] { Intent.class }, new Object[] { intent });
    super.onRebind(intent);
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);

    Log2.logDebug("-S");

    // Loading is retried here in case it failed in onCreate.
    ensureProxyLoaded();

    if (this.proxy != null)
      invokeProxy("onStart", new Class[] { Intent.class, Integer.TYPE }, new Object[] { intent, Integer.valueOf(startId) });
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (this.proxy != null) {
      Integer ret = (Integer)invokeProxy("onStartCommand", new Class[] { Intent.class, Integer.TYPE, Integer.TYPE }, new Object[] { intent, Integer.valueOf(flags), Integer.valueOf(startId) });

      // A result of 0 counts as not handled and falls back to super's start mode. Any nonzero
      // value is returned unchanged.
      if ((ret != null) && (ret.intValue() != 0)) return ret.intValue();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    if (this.proxy != null) {
      Boolean ret = (Boolean)invokeProxy("onUnbind", new Class[] { Intent.class }, new Object[] { intent });

      // Only true overrides. Otherwise super decides the return value.
      if ((ret != null) && (ret.booleanValue()))
        return true;
    }
    return super.onUnbind(intent);
  }
}
