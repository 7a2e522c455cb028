/*
 * Static helpers for location text: trimming a city suffix, formatting a distance, and parsing
 * stored coordinates.
 */
package com.calrenor.norsatia.util;

import android.text.TextUtils;

import com.norsatia.core.utils.CommonUtil;

public class MapUtils {

	/**
	 * 去掉城市名末尾的"市"，如"上海市"得到"上海"
	 */
	public static String formatCity(String city) {
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}

	/**
	 * 两点间的距离，保留一位小数，如"1.2km"
	 */
	public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
		double km = CommonUtil.GetDistance(lat1, lng1, lat2, lng2);
		// Rounds to one decimal: 1.26 km becomes 12.6, rounds to 13, and gives "1.3km"; whole
		// numbers still show ".0".
		return Math.round(km * 10) / 10.0 + "km";
	}

	/**
	 * 保存的经纬度文字转为double，空时为0
	 */
	public static double getMapShareToDouble(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		// Non-numeric text throws NumberFormatException.
		return Double.parseDouble(value);
	}
}
