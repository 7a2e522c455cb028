/*
 * Reports whether the device has an active network that is available, returning false when the
 * connectivity service is missing or no network is active.
 */
package com.norsatia.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {
    public static boolean isAccessNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
