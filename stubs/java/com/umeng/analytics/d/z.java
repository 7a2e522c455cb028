// Stand-in for the Umeng analytics log envelope built by b/e.java.
package com.umeng.analytics.d;

import java.util.List;

public class z {
	public List<x> g;
	public String e_3;
	List<p> entries;
	c app;
	e device;
	r misc;
	d stats;
	n config;
	m_2 session;

	public boolean B() {
		return g != null;
	}

	public List<x> z() {
		return g;
	}

	public void b(List<x> sessions) {
		g = sessions;
	}

	public int x() {
		return g == null ? 0 : g.size();
	}

	public boolean r() {
		return e_3 != null;
	}

	public void a(String activation) {
		e_3 = activation;
	}

	public boolean w() {
		return entries != null;
	}

	public List<p> u() {
		return entries;
	}

	public void a(List<p> entries) {
		this.entries = entries;
	}

	public void a(c app) {
		this.app = app;
	}

	public void a(e device) {
		this.device = device;
	}

	public void a(r misc) {
		this.misc = misc;
	}

	public void a(d stats) {
		this.stats = stats;
	}

	public void a(n config) {
		this.config = config;
	}

	public void a(m_2 session) {
		this.session = session;
	}

	public d f() {
		return stats;
	}

	public n j() {
		return config;
	}

	public m_2 m() {
		return session;
	}

	// the envelope is complete once app, device and misc records are in
	public void I() {
		if (app == null || device == null || misc == null) {
			throw new IllegalStateException("incomplete envelope");
		}
	}
}
