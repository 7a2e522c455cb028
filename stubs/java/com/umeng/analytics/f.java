// Stand-in for the Umeng analytics log store used by b/e.java: built logs are dropped, so nothing is kept to resend.
package com.umeng.analytics;

import android.content.Context;

public class f {
	private static f store;

	public static synchronized f a(Context context) {
		if (store == null) {
			store = new f();
		}
		return store;
	}

	public void a(byte[] log) {
	}

	public byte[] b() {
		return null;
	}

	public void c() {
	}

	public void e() {
	}
}
