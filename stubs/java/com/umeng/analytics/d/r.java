// Stand-in for the Umeng analytics network, locale and user record.
package com.umeng.analytics.d;

public class r {
	a access;
	String subtype, carrier, country, language;
	int timezone;
	A user;

	public void a(a access) {
		this.access = access;
	}

	public void e(String subtype) {
		this.subtype = subtype;
	}

	public void c(String carrier) {
		this.carrier = carrier;
	}

	public void b(String country) {
		this.country = country;
	}

	public void a(String language) {
		this.language = language;
	}

	public void a(int timezone) {
		this.timezone = timezone;
	}

	public void a(A user) {
		this.user = user;
	}
}
