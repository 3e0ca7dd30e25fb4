package com.fentenix;

import android.app.Activity;

/**
 * Remembers the one-click screen in front.
 */
public class SdkManager {
    private static SdkManager instance;
    Activity current;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        current = activity;
    }
}
