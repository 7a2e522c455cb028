// Stand-in for the Umeng analytics config and session holder used by b/e.java.
package com.umeng.analytics.a;

import android.content.Context;

import com.umeng.analytics.d.m_2;
import com.umeng.analytics.d.n;

public class h {
	private static h one;
	private final n config = new n();
	private final m_2 session = new m_2();

	public static h a(Context context) {
		return b(context);
	}

	public static synchronized h b(Context context) {
		if (one == null) {
			one = new h();
		}
		return one;
	}

	public n a() {
		return config;
	}

	public m_2 b() {
		return session;
	}
}
