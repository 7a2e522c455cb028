// Stand-in for the Umeng analytics network access type.
package com.umeng.analytics.d;

public enum a {
	ACCESS_TYPE_UNKNOWN, ACCESS_TYPE_2G_3G, ACCESS_TYPE_WIFI
}
