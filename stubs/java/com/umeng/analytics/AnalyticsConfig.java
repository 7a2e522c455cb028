// Stand-in for the Umeng analytics config: app key and channel come from the manifest meta-data, user fields start unset.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {
	public static String mWrapperType, mWrapperVersion, GPU_RENDERER, GPU_VENDER, sId, sSource;
	public static int mVerticalType, sAge;
	public static Gender sGender;

	public static String getAppkey(Context context) {
		return meta(context, "UMENG_APPKEY");
	}

	public static String getChannel(Context context) {
		return meta(context, "UMENG_CHANNEL");
	}

	private static String meta(Context context, String key) {
		try {
			Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object v = b == null ? null : b.get(key);
			return v == null ? null : v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
