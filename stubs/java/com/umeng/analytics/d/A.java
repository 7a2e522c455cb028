// Stand-in for the Umeng analytics user record.
package com.umeng.analytics.d;

import com.umeng.analytics.Gender;

public class A {
	int age;
	Gender gender;
	String id, source;

	public void a(int age) {
		this.age = age;
	}

	public void a(Gender gender) {
		this.gender = gender;
	}

	public void a(String id) {
		this.id = id;
	}

	public void b(String source) {
		this.source = source;
	}
}
