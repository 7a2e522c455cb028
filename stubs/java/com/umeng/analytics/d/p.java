// Stand-in for the Umeng analytics log entry: a key and the three lists b/e.java merges.
package com.umeng.analytics.d;

import java.util.List;

public class p {
	String key;
	public List<Object> b_3, c, d;

	public String c() {
		return key;
	}

	private static int size(List<?> list) {
		return list == null ? 0 : list.size();
	}

	public int f() {
		return size(b_3);
	}

	public int l() {
		return size(c);
	}

	public int q() {
		return size(d);
	}

	public boolean k() {
		return b_3 != null;
	}

	public List<Object> i() {
		return b_3;
	}

	public void a(List<Object> list) {
		b_3 = list;
	}

	public boolean p() {
		return c != null;
	}

	public List<Object> n() {
		return c;
	}

	public void b(List<Object> list) {
		c = list;
	}

	public boolean u() {
		return d != null;
	}

	public List<Object> s() {
		return d;
	}

	public void c(List<Object> list) {
		d = list;
	}
}
