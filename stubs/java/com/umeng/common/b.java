// Stand-in for the Umeng SDK device helper: reads the app, device, network and locale facts b/e.java records.
package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

public class b {
	private static PackageInfo info(Context c) throws PackageManager.NameNotFoundException {
		return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
	}

	public static String a() {
		return System.getProperty("os.arch");
	}

	// version code
	public static String c(Context c) throws PackageManager.NameNotFoundException {
		return String.valueOf(info(c).versionCode);
	}

	public static String d(Context c) throws PackageManager.NameNotFoundException {
		return info(c).versionName;
	}

	public static String u(Context c) {
		return c.getPackageName();
	}

	// device id
	public static String f(Context c) {
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String g(Context c) {
		return String.valueOf(c.getResources().getDisplayMetrics().densityDpi);
	}

	public static String p(Context c) {
		return c.getPackageManager().getInstallerPackageName(c.getPackageName());
	}

	// width and height in pixels
	public static int[] r(Context c) {
		DisplayMetrics m = c.getResources().getDisplayMetrics();
		return new int[] {m.widthPixels, m.heightPixels};
	}

	// access type ("Wi-Fi", "2G/3G" or "Unknown") and subtype name
	public static String[] j(Context c) {
		NetworkInfo n = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (n == null) {
			return new String[] {"Unknown", ""};
		}
		int t = n.getType();
		return new String[] {t == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : t == ConnectivityManager.TYPE_MOBILE ? "2G/3G" : "Unknown", n.getSubtypeName()};
	}

	// carrier
	public static String s(Context c) {
		return ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	// country and language
	public static String[] n(Context c) {
		Locale l = Locale.getDefault();
		return new String[] {l.getCountry(), l.getLanguage()};
	}

	// time zone offset in hours
	public static int m(Context c) {
		return TimeZone.getDefault().getRawOffset() / 3600000;
	}
}
