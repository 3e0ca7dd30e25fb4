/*
 * A SurfaceView that runs the game loop on its own thread. When the surface is created, a thread
 * starts run(), which about every 30 ms calls the engine's onTick, updates all screens and
 * redraws. Each frame is drawn into an off-screen bitmap of the design size, in the order main
 * screen, covered overlays, top overlay, popup, and that bitmap is stretched onto the real screen.
 * Key and touch input go to the top overlay if there is one, otherwise to the main screen.
 * Overlays form a stack: showing one pushes the current one into the overlays list, and dismissing
 * pops it back.
 */
package cn.zalleren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zalleren.engine.Effect;
import cn.zalleren.engine.Rect2;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TouchTarget;

import java.util.Date;

/**
 * 游戏主视图：在后台线程中逐帧更新并绘制主界面、副界面和全屏效果
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
    Runnable {
  /**
   * These are defaults only. The constructor replaces both with the activity's design size, which
   * sets the buffer size and the touch scaling.
   */
  public int designWidth = 800; // 设计大小（单位象素）
  public int designHeight = 480; // 设计大小（单位象素）
  
  SurfaceHolder holder = null; // 声明句柄
  // 主界面
  Screen mainScreen = null;
  // 当前的副界面
  Screen overlayScreen = null;
  // 被当前副界面盖住的副界面，先显示的在前
  java.util.ArrayList<Screen> overlays = new java.util.ArrayList<Screen>();
  // 全屏效果
  Effect popup = null;
  Thread gameThread = null;
  /**
   * volatile because release and stopThread clear it from other threads while run() polls it.
   */
  volatile boolean running = true;
  int screenWidth = 0; // 屏幕宽度
  int screenHeight = 0; // 屏幕高度
  
  Rect2 layoutRect;//逻辑的设计大小
  Rect2 drawRect;//真实的屏幕大小
  
  PaintFlagsDrawFilter drawFilter = null;
  /**
   * Passed as the draw rect to every screen on each frame.
   */
  Rect2 fullRect = new Rect2(0, 0, Sprite.getScreenSize()); //全屏绘画用的
  Bitmap buffer = null;
  Canvas bufferCanvas = null;
  Paint bufferPaint = null;
  
  public GameView(MainActivity mainActivity) {
    super(mainActivity);
    designWidth = mainActivity.getDesignWidth();
    designHeight = mainActivity.getDesignHeight();
    running = true;
    bufferPaint = new Paint();
    bufferPaint.setAntiAlias(true);
    holder = getHolder();
    holder.addCallback(this);
    setFocusable(true);
    // 取得屏幕大小
    screenWidth = GameEngine.activity.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
    screenHeight = GameEngine.activity.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
    
    // The larger dimension is always taken as the width, so a 480x800 portrait report becomes
    // 800x480. Layout assumes landscape.
    if (screenWidth < screenHeight) {
      int t = screenHeight;
      screenHeight = screenWidth;
      screenWidth = t;
    }
    
    buffer = Bitmap.createBitmap(designWidth, designHeight, Bitmap.Config.ARGB_8888);
    bufferCanvas = new Canvas(buffer);
    bufferCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // 设置抗锯齿和位图过滤
    drawFilter = new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }
  

  /**
   * Any exception from rendering is logged, so the frame loop keeps running.
   */
  public void drawFullScreen() {
    try {
      render(fullRect);
    }
    catch (Exception e) {
      Logger.logException(e);
    }
  }
  
  public void update(long time) {
    if (mainScreen != null) {
      mainScreen.update(time);
    }
    
    // Covered overlays keep updating even while inactive, so their animations continue beneath the
    // top one.
    for (Screen s : overlays) {
      s.update(time);
    }
    if (overlayScreen != null) {
      overlayScreen.update(time);
    }
    
    if (popup != null) {
      popup.update(time);
    }
  }
  
  public void setMainScreen(Screen s) {
    mainScreen = s;
  }
  
  public void render(Rect2 rect) {
    if (mainScreen != null) {
      // Nothing is drawn until a main screen is set, and a null canvas skips the frame.
      Canvas c = getHolder().lockCanvas();
      if (c != null) {
        try {
          c.setDrawFilter(drawFilter);
          if (bufferCanvas != null && c != null) {
            
            // 先画本身
            bufferCanvas.drawColor(android.graphics.Color.BLACK);
            if (mainScreen != null) mainScreen.draw(bufferCanvas, rect);
            for (Screen s : overlays)
              s.draw(bufferCanvas, rect);
            
            if (overlayScreen != null)
              overlayScreen.draw(bufferCanvas, rect);
            
            // 画界面效果
            if (popup != null) popup.draw(bufferCanvas, rect);
            //规定一个Rect
            Rect2 layoutRect = new Rect2(0,0,designWidth,designHeight);
            // 根据屏幕分辨率拉伸整个画面，并显示
            Rect2 drawRect = new Rect2(0,0,screenWidth,screenHeight);
            // Scales the design-size buffer onto the physical screen. For example, an 800x480
            // buffer on a 1280x720 screen is stretched by 1.6 horizontally and 1.5 vertically.
            c.drawBitmap(buffer, layoutRect.toRect(), drawRect.toRect(), bufferPaint);
          }
        }
        catch (Exception e) {
          Logger.logError("Aderan", "Draw Error!!");
          Logger.logException(e);
        }
        
        // The unlock sits outside the try, so the canvas is posted even when a screen throws
        // during drawing. A canvas left locked would block later lockCanvas calls.
        getHolder().unlockCanvasAndPost(c);
      }
    }
  }
  
  /**
   * Replaces any running popup effect. A null effect string leaves the current popup untouched and
   * returns false.
   */
  public boolean showPopup(String effectStringInDialog2, int time) {
    if (effectStringInDialog2 != null) {
      popup = null;
      popup = new Effect(effectStringInDialog2, time);
      return true;
    }
    return false;
  }
  
  public Screen getMainScreen() {
    return mainScreen;
  }
  
  // 替换主界面，返回被替换的主界面
  public Screen replaceMainScreen(Screen screen) {
    // Unlike setMainScreen, this returns the previous main screen, which may be null.
    Screen old = mainScreen;
    mainScreen = screen;
    return old;
  }
  
  /**
   * Removing the top overlay re-activates the overlay below it, or the main screen. Returns false
   * when no overlay was showing.
   */
  public boolean dismissOverlay() {
    if (overlayScreen != null) {
      // Pops the most recently covered overlay back to the top. With an empty stack the overlay
      // slot becomes null and the main screen is reactivated. Example: with main, then A, then B
      // shown, dismissing B makes A current again, and dismissing A returns control to main.
      overlayScreen = overlays.isEmpty() ? null : overlays.remove(overlays.size() - 1);
      if (overlayScreen != null) {
        overlayScreen.setActive(true);
      }
      else if (mainScreen != null) {
        mainScreen.setActive(true);
      }
      return true;
    }
    return false;
  }
  
  /**
   * Overlays stack: a new one goes on top of the current one. The screen below is deactivated
   * while an overlay is shown over it.
   */
  public boolean showOverlay(Screen screen) {
    if (screen != null) {
      // The current overlay is deactivated and pushed before the new one replaces it, so a later
      // dismissOverlay can restore it.
      if (overlayScreen != null) {
        overlayScreen.setActive(false);
        overlays.add(overlayScreen);
      }
      overlayScreen = screen;
      screen.setActive(true);
      
      if (mainScreen != null) {
        // The main screen is deactivated on every show, even if it was already inactive under an
        // earlier overlay.
        mainScreen.setActive(false);
      }
      return true;
    }
    return false;
  }
  
  public Sprite getOverlaySprite() {
    return overlayScreen;
  }
  
  // 同一操作的其它名字：显示副界面
  public boolean showScreen(Screen screen) { return showOverlay(screen); }
  public boolean showDialog(Screen screen) { return showOverlay(screen); }
  public boolean pushScreen(Screen screen) { return showOverlay(screen); }
  public boolean show(Screen screen) { return showOverlay(screen); }
  public boolean showScene(Screen screen) { return showOverlay(screen); }
  
  // 关闭最上面的副界面
  public boolean closeScreen() { return dismissOverlay(); }
  public boolean closeDialog() { return dismissOverlay(); }
  public boolean popScreen() { return dismissOverlay(); }
  public boolean close() { return dismissOverlay(); }
  public boolean dismissTop() { return dismissOverlay(); }
  public boolean dismiss() { return dismissOverlay(); }
  public boolean hideOverlay() { return dismissOverlay(); }
  
  // 最上面的界面：副界面，没有时为主界面
  public Screen getCurrentScreen() { return overlayScreen != null ? overlayScreen : mainScreen; }
  public Screen current() { return getCurrentScreen(); }
  public Screen currentScreen() { return getCurrentScreen(); }
  public Screen getTopScreen() { return getCurrentScreen(); }
  
  // 提示消息（排队显示为Toast）
  public void showToast(String msg, int seconds) { GameEngine.showToast(msg); }
  /**
   * Like showToast above, these ignore seconds. Each message goes to the engine's toast queue and
   * is shown as a long toast.
   */
  public void showTip(String msg, int seconds) { GameEngine.showToast(msg); }
  public void showHint(String msg, int seconds) { GameEngine.showToast(msg); }
  public void showMessage(String msg, int seconds) { GameEngine.showToast(msg); }
  
  /**
   * Stops the frame loop and drops the screens.
   */
  public void release() {
    // Clearing running ends the frame loop after its current pass. Unlike stopThread, this does
    // not join the thread.
    running = false;
    mainScreen = null;
    overlayScreen = null;
    overlays.clear();
    popup = null;
  }
  
  public void stopThread() {
    running = false;
    boolean retry = true;
    // Polls every 10 ms until the thread has terminated, then joins it. An interrupt is printed
    // and the wait continues. gameThread must have been created by surfaceCreated.
    while (retry) {
      try {
        Thread.sleep(10);
        if (gameThread.getState() == Thread.State.TERMINATED) {
          gameThread.join();
          retry = false;
        }
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    gameThread = null;
  }
  
  // 处理键盘事件
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Locks the view, the same monitor the frame loop holds while updating and drawing, so key
    // handling never runs mid-frame.
    synchronized (this) {
      Screen screen = null;
      if (overlayScreen != null) {
        screen = overlayScreen;
      }
      else screen = mainScreen;
      if (screen != null) {
        if (overlayScreen != null) {
          overlayScreen.keyDown(keyCode);
        }
        else mainScreen.keyDown(keyCode);
      }
    }
    return true;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Same routing and locking as onKeyDown.
    synchronized (this) {
      Screen screen = null;
      if (overlayScreen != null) {
        screen = overlayScreen;
      }
      else screen = mainScreen;
      if (screen != null) {
        if (overlayScreen != null) {
          overlayScreen.keyUp(keyCode); // 按键处理
        }
        else mainScreen.keyUp(keyCode); // 按键处理
      }
    }
    return true;
  }
  
  // 处理触摸事件
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      synchronized (this) {
        // 取得当前点击坐标
        int x = (int) (event.getX());
        int y = (int) (event.getY());
        //真实的屏幕上面的点转换为设计尺寸下的逻辑坐标
        int logicX = x * designWidth / screenWidth;
        int logicY = y * designHeight / screenHeight;
        
        TouchTarget screen = null;
        if (overlayScreen != null) {
          screen = overlayScreen;
        }
        else screen = mainScreen;
        if (screen != null) {
          // 触碰动作分类
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              screen.touchDown(logicX, logicY);
              break;
            // 点击后释放时
            case MotionEvent.ACTION_UP:
              screen.touchUp(logicX, logicY);
              break;
            // 拖动
            case MotionEvent.ACTION_MOVE:
              screen.touchMove(logicX, logicY);
              break;
          }
        }
      }
    }
    catch (Exception ex) {
      Logger.logException(ex);
    }
    return true;
  }
  
  // 后台线程处理游戏帧
  @Override
  public void run() {
    running = true;
    long lastF = new Date().getTime();
    // Render
    try {
      // One frame is drawn before the loop, so the screen shows content before the first 30 ms
      // tick.
      drawFullScreen();
    }
    catch (Exception ex) {
    }
    
    while (running) {
      try {
        long now = (new Date()).getTime(); // 得到毫秒
        long threshold = 30;
        // 超过30毫秒，则进行一帧
        if ((now - lastF) > threshold) {
          // onTick runs under the engine's lock, and update and draw run under the view's lock.
          // The two locks are taken one after the other, never nested.
          synchronized (GameEngine.instance) {
            try {
              GameEngine.instance.onTick(now);
            }
            catch (Exception e) {
              Logger.logException(e);
            }
          }
          
          synchronized (this) {
            update(now);
            drawFullScreen();
            lastF = now;
          }
        }
        
        Thread.sleep(10);
      }
      catch (Exception e) {
        Logger.logException(e);
      }
    }
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
    Log.d(null, "进入GameView.surfaceChanged()");
    
    Log.d(null, "离开GameView.surfaceChanged()");
  }
  
  // 当表面得以建立时，启动游戏线程
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.d(null, "进入GameView.surfaceCreated()");
    // A new thread starts each time the surface is created. surfaceDestroyed stops it and clears
    // the field, so the two callbacks must alternate.
    gameThread = new Thread(this);
    gameThread.start();
    Log.d(null, "离开GameView.surfaceCreated()");
  }
  
  // 当表面销毁时，停止游戏线程
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.d(null, "进入GameView.surfaceDestroyed()");
    stopThread();
    Log.d(null, "离开GameView.surfaceDestroyed()");
  }
}
