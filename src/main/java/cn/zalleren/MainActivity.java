/*
 * Hosts the game: onCreate builds the GameEngine through createController, shows its view, starts
 * push, update, analytics and the billing SDK chosen by operator type, creates the shared Tencent
 * instance and starts a login. Lifecycle callbacks pass pause, resume, back and destroy to
 * GameEngine.instance and to the analytics and operator SDKs. QQ login runs through loginListener
 * into handleLoginResult, which stores the session in Tencent, Prefs and GameData before calling
 * tryLogin. onActivityResult sends the QQ login result to Tencent and camera or gallery results to
 * the current MediaPicker screen.
 */
package cn.zalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.zalleren.dialog.MediaPicker;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.prefs.Prefs;

import com.fentenix.sdk.main.FenteNix;
import com.igexin.sdk.PushManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Static, so it outlives this activity; onCreate creates it only while it is still null.
	 */
	public static Tencent tencent;
	public static Purchase purchase;
	private static String TAG = "MainActivity";
	public static Context appContext = null;
	// 当前的Activity，引擎从它读取assets
	public static Context context = null;
	private int loadingStep;
	private boolean loginPending;
	public PurchaseListener purchaseListener;

	private PackageChangeReceiver packageReceiver;

	private ProgressDialog progressDialog;

	/**
	 * Stores progress as a whole percentage using integer math, so 3 of 8 gives 300 / 8 = 37; a
	 * max of 0 throws ArithmeticException.
	 */
	final void setProgress(int current, int max) {
		GameEngine.pendingCount = 100 * current / max; 
	}

	/**
	 * Built in a field initializer, before onCreate runs, so the listener holds this activity from
	 * construction.
	 */
	public IUiListener loginListener = new LoginSuccessListener(this);

	void handleLoginResult(JSONObject json) {

		Log.d("SDKQQAgentPref", "AuthorSwitch_SDK 2:" + SystemClock.elapsedRealtime());
			
		String token = null;
		String expires = null;
		String openId = null;
		// getString throws if any key is missing, and the catch then returns without storing
		// anything or calling tryLogin.
		try {
						
			token = json.getString("access_token");
			expires = json.getString("expires_in");
			openId = json.getString("openid");
			// Tencent only gets the session when all three values are non-empty, yet the values go
			// into Prefs and GameData either way.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);
			}
			Log.d("AppDev_Info", expires + "\n" + openId);
			Prefs.putInt("lastlogintype", 2);
			Prefs.putString("lastloginid", openId);
			Prefs.putString("lastlogintoken", token);
			
			// These GameData fields carry the openid and token into GameEngine.tryLogin.
			GameData.selectedRank = 2;
			GameData.serverName = openId;
			GameData.noticeText = token;
			GameEngine.instance.tryLogin();
			
			// fetch the user's profile
			UserInfoListener userInfoListener = new UserInfoListener(this);
			// The profile request uses the QQ token set above; UserInfoListener only logs its
			// result.
			UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
			userInfo.getUserInfo(userInfoListener);
			
			// log out of the QQ session
			tencent.logout(GameEngine.activity);
			Log.d("AppDev_QQSDK", "logout_SDK:" + SystemClock.elapsedRealtime());
			return;
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes only to the engine; super.onBackPressed is never called, so the activity does
		// not finish here.
		if (GameEngine.instance != null)
			GameEngine.instance.onBackKey();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first so that code reading MainActivity.context during engine creation sees this
		// activity.
		context = this;
		PushManager.getInstance().initialize(this.getApplicationContext());
		Logger.logDebug(null,"进入MainActivity.onCreate()");
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which comes after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The returned engine is not kept; the lines after this read GameEngine.gameView and
		// GameEngine.instance instead.
		createController(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// keep the screen on

		setContentView(GameEngine.gameView);

		// SDK setup failures are logged and skipped, so the Tencent setup and the login below
		// still run.
		try{
			
			UmengUpdateAgent.update(this);
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			FenteNix.init(this, 0, DeviceInfo.partnerId);
			  
			Log.e("TEST","INIT MM111");

			// Operator type 1 sets up the MM purchase SDK with the app id and sign key, and type 3
			// the Egame payment SDK; any other value sets up neither.
			switch(DeviceInfo.getInstance().getOperatorType())
			{
				case 1:
				{
					purchaseListener = new PurchaseListener(this);
					purchase = Purchase.getInstance();
					purchase.setAppInfo(DeviceInfo.appId,DeviceInfo.signKey);
					purchase.init(this, purchaseListener);
					Log.e("TEST","INIT MM");
				}
					break;
				case 3:
					EgamePay.init(this);
					break;
			}

			appContext = this;
			UMGameAgent.updateOnlineConfig(appContext);
			UMGameAgent.init(appContext);

		}catch (Exception e){
			Logger.logDebug (null,e.getMessage());
		}
		
		if (tencent == null) {
			Logger.logDebug(TAG,"创建Tencent Instance");
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext() );
		}

		// Starts a login right after setup, using GameEngine.instance set during createController.
		GameEngine.instance.tryLogin();
		
		Logger.logDebug(TAG,"离开MainActivity.onCreate()");
	}

	protected void onDestroy() {
		Logger.logDebug(null,"进入MainActivity.onDestroy()");
		
		// Any failure is swallowed so super.onDestroy still runs, but it also skips the remaining
		// steps, including unregistering packageReceiver.
		try {
			this.unregisterReceiver(batteryReceiver);

			GameEngine.instance.destroy();
			GameEngine.gameView.release();
			// Clears the engine statics so nothing static still points at this activity's engine,
			// view or paint.
			GameEngine.instance = null;
			GameEngine.gameView = null;
			GameEngine.activity = null;
			GameEngine.paint = null;

			Logger.logDebug(null,"离开MainActivity.onDestroy()");

			if (packageReceiver != null) {
				this.unregisterReceiver(packageReceiver);
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	protected void onPause() {
		Logger.logDebug(null,"进入MainActivity.onPause()");
		super.onPause();
		if (GameEngine.instance != null)
			GameEngine.instance.pause();
		Logger.logDebug(null,"离开MainActivity.onPause()");
		// Keep-screen-on is dropped on pause and set again in onResume.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// allow the screen to turn off
		
        UMGameAgent.onPause(this);
        // Type 2 passes pause to the Unicom dcLoader utils and type 3 to Egame analytics; type 1
        // needs nothing.
        switch(DeviceInfo.getInstance().getOperatorType())
        {
           case  1:													
                break;
     		case  2:	
     		{
     		  Utils.getInstances().onPause(this);
     		}
               break;
     		case  3:
     		{
     			 EgameAgent.onPause(this);
     		}
               break;
        }
		
	}

	protected void onRestart() {
		Logger.logDebug(null,"进入MainActivity.onRestart()");
		super.onRestart();

		Logger.logDebug(null,"离开MainActivity.onRestart()");
	}

	protected void onResume() {
		Logger.logDebug(null,"进入MainActivity.onResume()");
		super.onResume();
		if (GameEngine.instance != null)
			GameEngine.instance.resume();

		Logger.logDebug(null,"离开MainActivity.onResume()");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// keep the screen on
        UMGameAgent.onResume(this);
        // Resume goes to the same operator SDKs that onPause notifies.
        switch(DeviceInfo.getInstance().getOperatorType())
        {
           case  1:													
                break;
     		case  2:	
     		{
     		  Utils.getInstances().onResume(this);
     		}
               break;
     		case  3:
     		{
     			 EgameAgent.onResume(this);
     		}
               break;
        }
       
	}

	protected void onStart() {
		Logger.logDebug(null,"进入MainActivity.onStart()");
		super.onStart();

		// Watches installs so download tasks can be reported, also while the installer is in front,
		// so it is registered once and released in onDestroy. See PackageChangeReceiver.
		if (packageReceiver == null) {
			packageReceiver = new PackageChangeReceiver();
			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			packageFilter.addDataScheme("package");
			this.registerReceiver(packageReceiver, packageFilter);
		}

		Logger.logDebug(null,"离开MainActivity.onStart()");
	}

	protected void onStop() {
		Logger.logDebug(null,"进入MainActivity.onStop()");
		super.onStop();
		Logger.logDebug(null,"离开MainActivity.onStop()");
	}

	/**
	 * Design resolution is 800 by 480, which fits the landscape orientation forced in onCreate.
	 */
	public int getDesignWidth() {
		return 800;
	}

	/**
	 * Factory hook that decides which engine class runs; here a GameClient bound to this activity.
	 */
	public GameEngine createController(MainActivity activity) {
		return new GameClient(activity);
	}

	public int getDesignHeight() {
		return 480;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("AppDev", "onActivityResult Call !!!");
		// result of the QQ login screen
		if (requestCode == 10100) {
			// Request code 10100 with result 10101 passes the data to Tencent, which reports back
			// through loginListener.
			if (resultCode == 10101) {
				tencent.handleLoginData(data, loginListener);
			}
		}
		if(resultCode == Activity.RESULT_OK) {
			// For every RESULT_OK result the current screen is cast to MediaPicker: 1000 runs the
			// camera handler, 1001 loads the image at photoUri, and 1002 loads the picked content
			// URI.
			MediaPicker mp = (MediaPicker) GameEngine.gameView.getCurrentScreen();
			 switch (requestCode) {
			 case 1000:
			   mp.onCameraResult();
			 break;
			 case 1001:
			   mp.loadImage(mp.photoUri);
			 break;
			 case 1002:
			   mp.loadImage(data.getData());
			 break;
			 }
		}
	}

	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);


}
