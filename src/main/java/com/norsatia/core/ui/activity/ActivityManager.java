/*
 * Process-wide list of activities shared through one static instance. Activities add and remove
 * themselves, and finishAllActivity or AppExit closes all of them.
 */
package com.norsatia.core.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that all of them can be finished at once.
 */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager newInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// Iterates a copy, since a finishing activity may call removeActivity on the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void AppExit() {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
