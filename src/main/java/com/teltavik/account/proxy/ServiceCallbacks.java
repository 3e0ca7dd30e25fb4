package com.teltavik.account.proxy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * Methods a loaded service object may provide. ServiceProxy uses a nonzero start result or a true
 * boolean result in place of the framework default.
 */
public abstract interface ServiceCallbacks
{
  public abstract int onStartCommand(Intent intent, int flags, int startId);

  public abstract IBinder onBind(Intent intent);

  public abstract void onCreate();

  public abstract void onStart(Intent intent, int startId);

  public abstract boolean onConfigurationChanged(Configuration configuration);

  public abstract void onLowMemory();

  public abstract boolean onUnbind(Intent intent);

  public abstract void onDestroy();

  public abstract void onRebind(Intent intent);
}
