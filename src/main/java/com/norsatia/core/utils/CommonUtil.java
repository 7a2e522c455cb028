/*
 * Static helpers for great-circle distance in kilometres, for turning a numerator/denominator
 * string into a decimal string, for half-up rounding, and for formatting dates or millisecond
 * timestamps as day or day-and-minute text in the default locale. The methods are independent of
 * one another except that rad converts degrees for GetDistance.
 */
package com.norsatia.core.utils;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /**
     * This radius is in kilometres, so GetDistance returns kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 获取两点之间的距离 单位 公里
     *
     * @param lat1 纬度
     * @param lng1 经度
     * @param lat2 纬度
     * @param lng2 经度
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) × radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * EARTH_RADIUS;
        // Keeps four decimals, e.g. 1.234567 becomes 12345.67, rounds to 12346, and gives 1.2346.
        return Math.round(s * 10000) / 10000.0;
    }

    /**
     * Divides the text before the first "/" by the text between it and the first ","; e.g.
     * "30/1,15/1,0/1" gives "30.0". It returns "0" for empty input, for a zero part, when no comma
     * follows the slash, or when parsing throws (no "/" makes substring throw).
     */
    public static String getDoubleString(String strExif) {
        String doublestring = "0";
        try {
            if (strExif != null && strExif.length() > 0) {
                int fenzi_index = strExif.indexOf("/");
                int fenmu_index = strExif.indexOf(",");

                String fenzi_String = strExif.substring(0, fenzi_index);
                String fenmu_String = "0";
                if (fenmu_index > fenzi_index) {
                    fenmu_String = strExif.substring(fenzi_index + 1, fenmu_index);
                }

                if (fenmu_String != null && !fenmu_String.equals("0") && fenzi_String != null && !fenzi_String.equals("0")) {
                    Double FenZi = Double.parseDouble(fenzi_String);
                    Double FenMu = Double.parseDouble(fenmu_String);
                    Double quotient = FenZi / FenMu;
                    doublestring = quotient + "";
                    Log.e("wl", doublestring);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doublestring;
    }


    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static double round(Double value, int scale) {
        if (value == null) {
            return 0;
        }
        // Building from String.valueOf rounds the value's decimal text, so 2.675 at scale 2 gives
        // 2.68 rather than rounding the binary value just below it.
        BigDecimal b1 = new BigDecimal(String.valueOf(value));
        return b1.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }


    public static String DateToString(Date date) {
        if (date == null)
            return "";
        // A new formatter on each call means no formatter state is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String DayToString(Date date) {
        if (date == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * The value goes to Date(long), so it is read as milliseconds since the epoch.
     */
    public static String DateToString(long microsecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return simpleDateFormat.format(new Date(microsecond));
    }

    public static String DayToString(long microsecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(microsecond));
    }
}
