// Stand-in for the Umeng analytics SDK: pages, sessions and events are dropped; there is no online config service.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.common.Log;

import java.util.HashMap;

public class MobclickAgent {
	static UmengOnlineConfigureListener configListener;

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugMode(boolean debug) {
		Log.LOG = debug;
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		configListener = listener;
	}

	public static void onEvent(Context context, String id, HashMap<String, String> args) {
	}
}
