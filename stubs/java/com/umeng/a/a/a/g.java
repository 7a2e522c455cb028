// Stand-in for the Umeng SDK log reader used by b/e.java: stored logs are never kept (see analytics.f), so nothing is read into the envelope.
package com.umeng.a.a.a;

import com.umeng.analytics.d.z;

public class g {
	public void a(z envelope, byte[] data) {
	}
}
