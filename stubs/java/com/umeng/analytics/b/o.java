// Stand-in for the Umeng analytics client-stats reader used by b/e.java.
package com.umeng.analytics.b;

import android.content.Context;

import com.umeng.analytics.d.d;

public class o {
	public static d a(Context context) {
		return new d();
	}
}
