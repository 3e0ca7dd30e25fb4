/*
 * Keeps a process-wide list of weak references to activities so that one call can finish every one
 * still alive. Activities add themselves when created. The weak references do not keep a finished
 * activity from being collected.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity管理类
 */
public class ActivityManager {

    private static ActivityManager instance;
    private ArrayList activities = new ArrayList();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭所有activity
     */
    public void finishAllActivity() {
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            // get() returns null once the activity has been collected, so those entries are
            // skipped.
            Activity activity = (Activity) ((WeakReference) it.next()).get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
