package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * Orientation the game gave FenteNix.init: 0 landscape, 6 sensor landscape, else portrait (1).
     */
    static int screenOrientation = 1;

    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public static int getScreenOrientation(Context context) {
        return screenOrientation;
    }

    /**
     * 0 without a connection, 1 for Wi-Fi, 2 for any other network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
