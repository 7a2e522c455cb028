// Stand-in for the Umeng analytics log cache that b/e.java extends: holds the current envelope; nothing is due for sending.
package com.umeng.analytics.b;

import android.content.Context;

import com.umeng.analytics.d.z;

public abstract class g {
	private final Context context;
	private final z envelope = new z();

	public g(Context context) {
		this.context = context;
	}

	public boolean a(int delayTime) {
		return false;
	}

	public abstract void a();

	protected int f() {
		return envelope.x();
	}

	protected Context e() {
		return context;
	}

	protected z g() {
		return envelope;
	}
}
