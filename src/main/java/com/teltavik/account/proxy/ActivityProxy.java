package com.teltavik.account.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.teltavik.account.UnipayAccountPlatform;

// Forwards lifecycle and input callbacks to the activity object loaded by the platform.
public class ActivityProxy extends Activity
{
  public static final String EXTRA_ACTIVITY_ID = "activity_id";
  private Object proxy;

  /**
   * Returns null when no object is loaded or no platform exists. Callers treat null like false and
   * fall back to the Activity default.
   */
  private Object invokeProxy(String methodName, Class[] paramTypes, Object[] params)
  {
    Object result = null;
    if (this.proxy != null) {
      UnipayAccountPlatform platform = UnipayAccountPlatform.getPlatform();
      if (platform != null) {
        result = platform.invokeSdk(this.proxy, methodName, paramTypes, params);
      }
    }
    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwards to onActivityResult_ on the loaded object. Only a true result skips super. A
    // non-Boolean return would fail the cast.
    Boolean ret = (Boolean)invokeProxy("onActivityResult_", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });

    if ((ret == null) || (!ret.booleanValue()))
      super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed()
  {
    Boolean ret = (Boolean)invokeProxy("onBackPressed_", new Class[0], new Object[0]);

    if ((ret == null) || (!ret.booleanValue()))
      super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    // Same key as EXTRA_ACTIVITY_ID. The id chooses which local activity to load, and it is 0 when
    // the extra is absent.
    int id = getIntent().getIntExtra("activity_id", 0);
    UnipayAccountPlatform platform = UnipayAccountPlatform.getPlatform();
    // With no platform or no loaded object there is nothing to forward to, so the activity closes
    // at once.
    if (platform == null) {
      finish();
      return;
    }

    this.proxy = platform.loadLocalActivity(this, id);
    if (this.proxy == null) {
      finish();
      return;
    }

    invokeProxy("onCreate", new Class[] { Bundle.class }, new Object[] { icicle });
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    invokeProxy("onDestroy", new Class[0], new Object[0]);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Boolean bool = (Boolean)invokeProxy("onKeyDown", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { Integer.valueOf(keyCode), event });

    // Counts as handled only on an explicit true. Null or false defers to the framework.
    return ((bool != null) && (bool.booleanValue())) ? true : super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    Boolean bool = (Boolean)invokeProxy("onKeyLongPress", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { Integer.valueOf(keyCode), event });

    return ((bool != null) && (bool.booleanValue())) ? true : super.onKeyLongPress(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    Boolean bool = (Boolean)invokeProxy("onKeyUp", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { Integer.valueOf(keyCode), event });

    return ((bool != null) && (bool.booleanValue())) ? true : super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    // Pause and stop forward before calling super, while create, start, resume and destroy call
    // super first.
    invokeProxy("onPause", new Class[0], new Object[0]);
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    invokeProxy("onResume", new Class[0], new Object[0]);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    invokeProxy("onStart", new Class[0], new Object[0]);
  }

  @Override
  protected void onStop()
  {
    invokeProxy("onStop", new Class[0], new Object[0]);
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    Boolean bool = (Boolean)invokeProxy("onTouchEvent", new Class[] { MotionEvent.class }, new Object[] { event });

    return ((bool != null) && (bool.booleanValue())) ? true : super.onTouchEvent(event);
  }
}
