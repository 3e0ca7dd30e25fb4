package cn.zalleren.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ByteUtil {

	/**
	 * Two bytes little-endian, as PacketBuffer.writeShort writes them, read as 0..65535.
	 */
	public static int readUnsignedShort(byte[] data, int offset) {
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
	}

	/**
	 * Level n takes n * 100 experience to finish. Returns { experience into the level, level
	 * (from 1), experience the level takes }.
	 */
	public static long[] computeLevel(long experience) {
		long level = 1;
		while (experience >= level * 100) {
			experience -= level * 100;
			level++;
		}
		return new long[] { experience, level, level * 100 };
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
