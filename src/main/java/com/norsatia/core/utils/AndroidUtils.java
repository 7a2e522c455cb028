/*
 * Static helpers that each read what they need from the Context passed in: network state, toasts,
 * dp conversion, package and device details, file paths behind Uris and phone calls.
 */
package com.norsatia.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

public class AndroidUtils {

    public static boolean isNetworkValid(Context context) {
        return NetworkUtil.isAccessNetwork(context);
    }

    public static boolean isMobileNetworkValid(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiValid(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isNetworkType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network is checked, so the mobile test is false while wifi is the
        // default route.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static void showToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 18 dp at density 1.33 is 23.94, plus 0.5
        // gives 24.44, cast to 24 rather than 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty PackageInfo, so the version code reads 0 and the
            // version name null instead of throwing.
            return new PackageInfo();
        }
    }

    public static int getCurrentAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getCurrentAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The file path behind a file: or content: Uri, or null when none is known.
     */
    public static String getPath(Context context, Uri uri) {
        // A file: Uri carries its path itself; any other Uri is asked of its content provider for
        // the DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null, and the cursor is closed
            // either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity Context start the call; ACTION_CALL dials at once and needs
        // the CALL_PHONE permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
