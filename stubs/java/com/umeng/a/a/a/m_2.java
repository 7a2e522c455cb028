// Stand-in for the Umeng SDK log writer used by b/e.java: the envelope as text bytes (the log is dropped, not sent).
package com.umeng.a.a.a;

import com.umeng.analytics.d.z;

public class m_2 {
	public byte[] a(z envelope) {
		return String.valueOf(envelope).getBytes();
	}
}
