/*
 * Static access to build strings and device identifiers. The Build fields are read once when the
 * class loads. Each getter looks up TelephonyManager or the content resolver through
 * GameEngine.activity at call time, so that activity must be set before any getter runs.
 */
package cn.zalleren.engine;

import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.zalleren.GameEngine;

public class DeviceInfo {
	public static String SDK_VERSION = Build.VERSION.SDK;
    public static String MODEL = Build.MODEL;
    public static String RELEASE_VERSION = Build.VERSION.RELEASE;
    
    
    public static String getDeviceId2() {
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        return ((TelephonyManager) GameEngine.activity.getSystemService("phone")).getDeviceId();
    }
    
    public static String getSubscriberId2() {
    	return ((TelephonyManager) GameEngine.activity.getSystemService("phone")).getSubscriberId();
    }

    public static String getLine1Number2() {
    	return ((TelephonyManager) GameEngine.activity.getSystemService("phone")).getLine1Number();
    }

    public static String getSimSerialNumber2() {
    	return  ((TelephonyManager) GameEngine.activity.getSystemService("phone")).getSimSerialNumber();
    }
	
    public static String getAndroidId() {  
         return Settings.System.getString(GameEngine.activity.getContentResolver(), "android_id");
    }
    
    
}
