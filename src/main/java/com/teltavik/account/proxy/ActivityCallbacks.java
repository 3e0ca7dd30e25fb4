package com.teltavik.account.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Methods a loaded activity object may provide. Where ActivityProxy forwards one of these and gets
 * true back, it skips the framework default.
 */
public abstract interface ActivityCallbacks
{
  public abstract void onStart();

  public abstract void onCreate(Bundle bundle);

  public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

  public abstract boolean onKeyDown(int keyCode, KeyEvent event);

  public abstract boolean onTouchEvent(MotionEvent event);

  public abstract void onPause();

  public abstract boolean onKeyUp(int keyCode, KeyEvent event);

  public abstract void onResume();

  public abstract boolean onKeyLongPress(int keyCode, KeyEvent event);

  public abstract void onStop();

  public abstract void onDestroy();

  public abstract boolean onBackPressed();
}
