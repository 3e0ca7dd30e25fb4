/*
 * Keeps process-wide engine state in static fields: the engine instance, the GameView, the
 * activity and a shared anti-aliased Paint, all set by the constructor so other classes reach them
 * statically. Toast messages from any caller are added to a queue. The game thread calls onTick on
 * each frame, and every 500 ms or more it posts a ToastRunnable to the UI thread, which shows one
 * queued message. Helpers read version and certificate data from the package manager and route the
 * back key to the top screen.
 */
package cn.zalleren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.view.KeyEvent;

import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.GameBase;
import cn.zalleren.c.empire.EmpireGame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 游戏引擎
 */
public class GameEngine extends GameBase {
  /**
   * Assigned by the constructor. GameView's frame loop locks on this object and calls onTick
   * through it.
   */
  public static GameEngine instance = null;
  public static GameView gameView = null;
  public static MainActivity activity = null;
  public static Paint paint = null;
  static boolean toastShowing = false;
  
  // 应用设置的Key
  // 上次登录的类型
  public static final String LOGIN_TYPE_KEY = "lastlogintype";
  public static final int LOGIN_TYPE_NONE = 0;
  public static final int LOGIN_TYPE_PHONE = 1;
  public static final int LOGIN_TYPE_THIRD_PARTY = 2;
  
  // 上次登录的用户名
  public static final String LOGIN_ID_KEY = "lastloginid";
  // 上次登录的密码或Token 
  public static final String LOGIN_TOKEN_KEY = "lastlogintoken";
  
  protected static boolean debugMode = false;
  
  // 需要显示的Toast队列
  static LinkedList toastQueue = new LinkedList();
  private static long lastUpdateTime = new Date().getTime();
  long frameTime = 0;
  
  public static int pendingCount = 0;
  
  public GameEngine(MainActivity mainActivity) {
    instance = this;
    // activity must be set before the GameView is built, because the GameView constructor reads
    // the screen size through GameEngine.activity.
    activity = mainActivity;
    // 建立GameView
    gameView = new GameView(activity);
    paint = new Paint();
    paint.setAntiAlias(true);
  }
  
  // 构造一个贴图对象
  public static BitmapSprite createTexture(int id) {
    BitmapSprite bmpS = new BitmapSprite(id);
    return bmpS;
  }
  
  // 构造一个贴图对象
  public static BitmapSprite createTextureFromPath(String filename) {
    BitmapSprite bmpS = new BitmapSprite(filename);
    return bmpS;
  }
  
  /**
   * 获取证书中的公钥模
   * 
   * @param cert 用byte数组表示的证书
   * @return resultString 公钥模
   */
  public static String getPublicKeyModulus(byte[] cert) {
    String resultString = null;
    try {
      CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
      InputStream inputStream = new ByteArrayInputStream(cert);
      X509Certificate x509Cert = (X509Certificate) certFactory
          .generateCertificate(inputStream);
      PublicKey publicKey = x509Cert.getPublicKey();
      
      // 得到公钥的字符串
      String publicKeyString = publicKey.toString();
      // Searches the key's toString text for the label "modulus: " and returns the text after that
      // label up to the next newline. If the certificate cannot be parsed, the exception is logged
      // and null is returned.
      int position = publicKeyString.indexOf("modulus: ");
      int len = publicKeyString.indexOf("\n", publicKeyString.indexOf("modulus:"));
      resultString = publicKeyString.substring(position + "modulus: ".length(),
          len);
      Logger.logDebug("TRACK", resultString);
    }
    catch (CertificateException e) {
      Logger.logException(e);
    }
    return resultString;
  }
  
  /**
   * Appends a message for later display and stores the flag in toastShowing, which ToastRunnable
   * resets to false after each message.
   */
  public static void enqueueToast(String msg, boolean flag) {
    toastQueue.add(msg);
    toastShowing = flag;
  }
  
  // Android 下获取签名
  private byte[] getSignature(Context context) {
    PackageManager pm = context.getPackageManager();
    // Scans every installed package for one matching the fixed package name and returns the bytes
    // of its first signature, or null if none matches.
    List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
    Iterator<PackageInfo> iter = apps.iterator();
    while (iter.hasNext()) {
      PackageInfo packageinfo = iter.next();
      String packageName = packageinfo.packageName;
      if (packageName.equals("com.test.test")) return packageinfo.signatures[0].toByteArray();
    }
    return null;
  }
  
  public static void showToast(String string) {
    enqueueToast(string, false);
  }
  
  /**
   * 从应用证书中读取证书的全部信息
   * @param packageName
   * @return String[]
   * 	[0]:IssuerDN，证书颁发者信息(发证CA)
   * 	[1]:SubjectDN 证书所代表的实体组织或个人信息
   */
  private String[] getCertificateNames(String packageName) {
    byte[] certificate = null;
    // Both entries stay null if the package lookup or certificate parsing fails, because the
    // exception is only logged.
    String[] relult= new String[2];
    PackageManager packageManager = EmpireGame.activity.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      // packageInfo.signatures是一个签名数组，取第一个成员
      Signature[] signatures = packageInfo.signatures;
      certificate = signatures[0].toByteArray();
      CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
      InputStream inputStream = new ByteArrayInputStream(certificate);
      X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(inputStream);
      relult[0] = x509Cert.getIssuerDN().toString();
      relult[1] = x509Cert.getSubjectDN().toString();
      Logger.logDebug(null, "IssuerDN: " + relult[0] + "  SubjectDN: " + relult[1]);
    }
    catch (Exception e) {
      Logger.logException(e);
    }
    return relult;
  }
  
  // 响应手机返回键
  public void handleBackPressed() {
    // The back key goes to the overlay screen if one is showing, otherwise to the main screen. It
    // is delivered only as a key-up.
    if (gameView.overlayScreen != null) gameView.overlayScreen
        .keyUp(KeyEvent.KEYCODE_BACK); // 处理返回键
    else if (gameView.mainScreen != null) gameView.mainScreen
        .keyUp(KeyEvent.KEYCODE_BACK); // 处理返回键
  }
  
  // 定时把队列中的Toast交给UI线程显示
  public void onTick(long time) {
    // Throttles toast checks. For example, with lastUpdateTime 1000, a tick at 1400 does nothing,
    // and a tick at 1501 posts a runnable and moves lastUpdateTime to 1501. Each check posts at
    // most one runnable, and each runnable shows one message, so a backlog drains about one
    // message per half second.
    if ((time - lastUpdateTime) > 500) {
      if (toastQueue.size() > 0) {
        activity.runOnUiThread(new ToastRunnable(this));
      }
      lastUpdateTime = time;
    }
  }
  
  public void logDebugOne() {
    Logger.logDebug("TRACK", "111111111111111");
  }
  
  public void logDebugTwo() {
    Logger.logDebug("TRACK", "asdfasdfasdfasdfasdf");
  }
  
  /*
   * 获取当前应用的版本号
   * 
   * @return 当前应用的版本号
   */
  public int getVersionCode() {
    int versionCode = -1;
    try {
      PackageManager manager = activity.getPackageManager();
      PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
      versionCode = info.versionCode;
    }
    catch (PackageManager.NameNotFoundException e) {
      Logger.logException(e);
    }
    
    return versionCode;
  }
  
  /**
   * 获取当前应用显示的版本号
   * 
   * @return 当前显示的版本号
   */
  public String getVersionString() {
    String versionName = "";
    try {
      PackageManager pm = activity.getPackageManager();// 获取packagemanager
      PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
      // Combines the display name and the code: name 1.2 with code 7 gives "1.2(Build7)". An empty
      // string is returned on failure.
      versionName = info.versionName + "(Build" + info.versionCode + ")";
    }
    catch (Exception e) {
      Logger.logException(e);
    }
    return versionName;
  }
}
