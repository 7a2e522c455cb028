// Stand-in for the Umeng analytics SDK platform.
package com.umeng.analytics.d;

public enum w {
	ANDROID
}
