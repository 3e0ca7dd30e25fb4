/*
 * Collects identifying details of the phone, SIM, Wi-Fi link and app build, and serializes them as
 * twenty length-prefixed strings. One instance is created through initInstance, which must set
 * appContext before the constructor queries the package manager, settings and system services.
 * Several values (IMSI, operator name, channel id, operator type, last login) are static, so they
 * are shared and are also overwritten by read. getOperatorType classifies the carrier first from
 * the operator name, then from the IMSI prefix, and caches the answer.
 */
package cn.zalleren.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.prefs.Prefs;

public class DeviceInfo implements Packable{
	public static final int OPERATOR_NONE = 0; //无法判断运营商信息
	public static final int OPERATOR_MOBILE = 1;
	public static final int OPERATOR_UNICOM = 2;
	public static final int OPERATOR_TELECOM = 3;
	/**
	 * Refreshed from preferences on every getInstance call; only toString reports the last-login
	 * values, and write does not.
	 */
	public static String lastLoginType;
	public static String lastLoginId;
	public static String imsi;
	public static String operatorName;
	public static String appId = "APP_ID_PLACEHOLDER";
	public static String signKey = "APP_KEY_PLACEHOLDER";
	public static String partnerId = "PARTNER_ID_PLACEHOLDER";
	// 0xe9 means the operator type has not been determined yet
	public static int operatorType = 0xe9;
	/**
	 * Default channel; the constructor replaces it with manifest meta-data or with
	 * GameData.channelKey.
	 */
	public static String channelId = "00000000";
	/**
	 * Must be set before a DeviceInfo is constructed, because the constructor uses it throughout.
	 */
	public static Context appContext = null;
	public static DeviceInfo instance = null;
	public DeviceInfo() {
		model = Build.MODEL;
		try {

			ApplicationInfo appInfo = appContext.getPackageManager()
					.getApplicationInfo(appContext.getPackageName(),
							PackageManager.GET_META_DATA);
			Object cId = appInfo.metaData.get("CHANNEL_ID");
			if (cId != null)
				channelId = cId.toString();
			Logger.logDebug(null, "ChannelID=" + channelId);
		} catch (Exception ex) {
			// Any failure of the lookup above resets to the default channel, including a missing
			// meta-data bundle.
			channelId = "00000000";
		}
		// The GameData overrides are applied last, so they win over the manifest value.
		if (GameData.channelKey != null)
			channelId = GameData.channelKey;
		if (GameData.versionKey != null)
			versionCode = GameData.versionKey;
		osVersion = Build.VERSION.RELEASE;
		apiLevel = Build.VERSION.SDK;
		deviceId = Settings.System.getString(
				DeviceInfo.appContext.getContentResolver(),
				"android_id");
		TelephonyManager telephonyManager = (TelephonyManager) DeviceInfo.appContext
				.getSystemService(appContext.TELEPHONY_SERVICE);
		// A null from any of these getters is later serialized by writeString as an empty string.
		imei = telephonyManager.getDeviceId();
		simId = telephonyManager.getSimSerialNumber();
		// imsi is static, so hasImsi and getOperatorType see whatever the latest construction or
		// read stored.
		imsi = telephonyManager.getSubscriberId();
		msisdn = telephonyManager.getLine1Number();
		DeviceInfo.operatorName = telephonyManager
				.getNetworkOperatorName();
		WifiManager wifiManager = (WifiManager) DeviceInfo.appContext
				.getSystemService(appContext.WIFI_SERVICE);
		// A missing Wi-Fi service or connection leaves wifiMac and wifiIp null.
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
				.getConnectionInfo();
		if (wifiInfo != null) {
			wifiMac = wifiInfo.getMacAddress();
			// The address is kept as the raw int in decimal text, not in dotted notation.
			wifiIp = Integer.toString(wifiInfo.getIpAddress());
		}

	}

	public static DeviceInfo getInstance() {
		// The last-login values are re-read on each call, even when the instance already exists.
		lastLoginType = Integer.toString(Prefs.getInt("lastlogintype", 0));
		lastLoginId = Prefs.getString("lastloginid", "GUESTID");
		// On first use without a context, the engine activity is used as the context.
		if (appContext == null)
			return initInstance(GameEngine.activity);
		return instance;
	}

	public static DeviceInfo initInstance(Context p) {
		// The context is replaced on every call, but the instance is built only once, so a later
		// context does not refresh the collected fields.
		appContext = p;
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return DeviceInfo.instance;
	}
	
	public String model;
	public final String platform = "android";
	public String osVersion;
	public String apiLevel;
	public String deviceId;
	public String imei;
	public String simId;
	public String msisdn;
	public String wifiIp;
	public String wifiMac;
	public final String softName = "保皇";
	public final String packageName = "cn.sdqp.game.baohuang";
	/**
	 * Default build number, replaced by GameData.versionKey when that key is set.
	 */
	public String versionCode = "250";
	public final String versionName = "2.5.0";
	public String softBuild = "201512081033";
	public String propsUpdateDate = "20060101";
	public String roomsUpdateDate = "20060101";

	public static boolean hasImsi() {
		// Returns false for both a null and an empty IMSI.
		return imsi != null && imsi.length() != 0;
	}

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeString(model);
		// The platform goes out as a literal, and read discards it.
		packetbuffer.writeString("android");
		packetbuffer.writeString(osVersion);
		packetbuffer.writeString(apiLevel);
		packetbuffer.writeString(deviceId);
		packetbuffer.writeString(imei);
		packetbuffer.writeString(simId);
		packetbuffer.writeString(imsi);
		packetbuffer.writeString(msisdn);
		// The order must match read field by field; writeString caps each string at 255 bytes.
		packetbuffer.writeString(operatorName);
		packetbuffer.writeString(wifiMac);
		packetbuffer.writeString(wifiIp);
		packetbuffer.writeString(softName);
		packetbuffer.writeString(packageName);
		packetbuffer.writeString(versionCode);
		packetbuffer.writeString(versionName);
		packetbuffer.writeString(softBuild);
		packetbuffer.writeString(channelId);
		packetbuffer.writeString(propsUpdateDate);
		packetbuffer.writeString(roomsUpdateDate);

	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		model = packetbuffer.readString();
		// Discards the platform. Positions 13 to 16 below (software name, package name, version
		// code, version name) are also consumed only to keep the cursor aligned.
		packetbuffer.readString();
		osVersion = packetbuffer.readString();
		apiLevel = packetbuffer.readString();
		deviceId = packetbuffer.readString();
		imei = packetbuffer.readString();
		simId = packetbuffer.readString();
		// Assigns the static imsi and operatorName, and later channelId, so reading a packet
		// changes values shared by every instance.
		imsi = packetbuffer.readString();
		msisdn = packetbuffer.readString();
		operatorName = packetbuffer.readString();
		wifiMac = packetbuffer.readString();
		wifiIp = packetbuffer.readString();
		packetbuffer.readString();
		packetbuffer.readString();
		packetbuffer.readString();
		packetbuffer.readString();
		softBuild = packetbuffer.readString();
		channelId = packetbuffer.readString();
		propsUpdateDate = packetbuffer.readString();
		roomsUpdateDate = packetbuffer.readString();

	}

	public int getOperatorType() {

		// Once a result is cached, later calls return it at once, even if imsi or operatorName
		// change afterwards.
		if (operatorType != 0xe9)
			return operatorType;
		// A missing IMSI is also cached as OPERATOR_NONE, so a SIM that appears later is not
		// picked up.
		if (imsi == null || imsi.isEmpty()) {
			operatorType = OPERATOR_NONE;
			return OPERATOR_NONE;
		}

		// Names are matched exactly and case-sensitively, in this order, and the first hit sets
		// the cache.
		if ("CHINA  MOBILE".equals(operatorName))
			return operatorType = OPERATOR_MOBILE;
		if ("UNICOM".equals(operatorName))
			return operatorType = OPERATOR_UNICOM;
		if ("CTC".equals(operatorName))
			return operatorType = OPERATOR_TELECOM;

		if ("中国联通".equals(operatorName))
			return operatorType = OPERATOR_UNICOM;
		if ("CHN-CUGSM".equals(operatorName))
			return operatorType = OPERATOR_UNICOM;
		if ("China Unicom".equals(operatorName))
			return operatorType = OPERATOR_UNICOM;
		if ("中国移动".equals(operatorName))
			return operatorType = OPERATOR_MOBILE;
		if ("China Mobile".equals(operatorName))
			return operatorType = OPERATOR_MOBILE;
		if ("CMCC".equals(operatorName))
			return operatorType = OPERATOR_MOBILE;
		if ("中国铁通".equals(operatorName))
			return operatorType = OPERATOR_MOBILE;
		if ("中国电信".equals(operatorName))
			return operatorType = OPERATOR_TELECOM;
		if ("China Telecom".equals(operatorName))
			return operatorType = OPERATOR_TELECOM;

		// fall back to the mobile network code in the IMSI
		String op = imsi.substring(0, 5);

		// The first five IMSI digits are compared: an IMSI beginning 46001 gives OPERATOR_UNICOM,
		// and one beginning 46003 gives OPERATOR_TELECOM.
		if ("46000".equals(op))
			return operatorType = OPERATOR_MOBILE;
		if ("46002".equals(op))
			return operatorType = OPERATOR_MOBILE;
		if ("46007".equals(op))
			return operatorType = OPERATOR_MOBILE;
		if ("46020".equals(op))
			return operatorType = OPERATOR_MOBILE;
		if ("46001".equals(op))
			return operatorType = OPERATOR_UNICOM;
		if ("46006".equals(op))
			return operatorType = OPERATOR_UNICOM;
		if ("46003".equals(op))
			return operatorType = OPERATOR_TELECOM;
		if ("46005".equals(op))
			return operatorType = OPERATOR_TELECOM;
		// Unknown prefixes are cached as OPERATOR_NONE as well.
		operatorType = OPERATOR_NONE;
		return OPERATOR_NONE;
	}

	@Override
	public String toString() {
		// Unlike write, this includes the last login type and id.
		return 
				"Model="
				+ model
				+ ",OS=" + "android" + ",OSVersion=" + osVersion + ",ApiLevel="
				+ apiLevel + ",DeviceID=" + deviceId + ",IMEI=" + imei
				+ ",SIMID=" + simId + ",IMSI=" + imsi + ",MSISDN=" + msisdn
				+ ",Operator=" + operatorName + ",WifiMac=" + wifiMac
				+ ",WifiIP=" + wifiIp + ",SoftName=" + softName
				+ ",PackageName=" + packageName + ",VersionCode="
				+ versionCode + ",VersionName=" + versionName + ",SoftBuild="
				+ softBuild + ",ChannelID=" + channelId
				+ ",PropsUpdateDate=" + propsUpdateDate + ",RoomsUpdateDate="
				+ roomsUpdateDate + ",LastLoginType=" + lastLoginType
				+ ",LastLoginID=" + lastLoginId ;

	}

}
