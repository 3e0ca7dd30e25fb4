package com.fentenix.interfaces.activity;

import android.app.Activity;

import com.fentenix.ui.activity.normalpay.PayHubActivity;

import java.util.ArrayList;

/**
 * The open pay screens, oldest first. Each BaseActivity adds itself when created and removes
 * itself when destroyed.
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	void addActivity(Activity activity) {
		activities.add(activity);
	}

	void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open pay screen. */
	void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/**
	 * Finishes the screens opened above the newest PayHubActivity; without one, nothing is
	 * finished.
	 */
	public void finishToPayHub() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i) instanceof PayHubActivity) {
				for (Activity activity : new ArrayList<Activity>(activities.subList(i + 1, activities.size()))) {
					activity.finish();
				}
				return;
			}
		}
	}
}
