/*
 * Shows the oldest queued message as a long toast on the UI thread and clears toastShowing. If the
 * queue is empty, the exception is only logged.
 */
package cn.zalleren;

import android.widget.Toast;

// 这个类的实例，只能在 ActivityUI 线程中调用 ，用来处理积压的消息。

class ToastRunnable implements Runnable {
  final GameEngine engine;
  
  ToastRunnable(GameEngine engine) {
    this.engine = engine;
  }
  
  @Override
  public void run() {
    try {
      String msg = (String) engine.toastQueue.removeFirst();
      engine.toastShowing = false;
      Toast.makeText(GameEngine.activity, msg, Toast.LENGTH_LONG).show();
    }
    catch (Exception ex) {
      Logger.logException(ex);
    }
  }
}
