// Stand-in for the Umeng analytics app record.
package com.umeng.analytics.d;

public class c {
	String appkey, channel, wrapperType, wrapperVersion, packageName, sdkVersion, versionName;
	w platform;
	int versionCode, verticalType;

	public void a(String appkey) {
		this.appkey = appkey;
	}

	public void e(String channel) {
		this.channel = channel;
	}

	public void f(String wrapperType) {
		this.wrapperType = wrapperType;
	}

	public void g(String wrapperVersion) {
		this.wrapperVersion = wrapperVersion;
	}

	public void c(String packageName) {
		this.packageName = packageName;
	}

	public void a(w platform) {
		this.platform = platform;
	}

	public void d(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void b(String versionName) {
		this.versionName = versionName;
	}

	public void a(int versionCode) {
		this.versionCode = versionCode;
	}

	public void c(int verticalType) {
		this.verticalType = verticalType;
	}
}
