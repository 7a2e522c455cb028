// Stand-in for the Umeng SDK log: writes to android.util.Log while LOG is on (MobclickAgent.setDebugMode).
package com.umeng.common;

public class Log {
	public static boolean LOG;

	public static void b(String tag, String msg) {
		if (LOG) android.util.Log.e(tag, msg);
	}

	public static void b(String tag, String msg, Throwable t) {
		if (LOG) android.util.Log.e(tag, msg, t);
	}

	public static void c(String tag, String msg) {
		if (LOG) android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LOG) android.util.Log.w(tag, msg);
	}
}
