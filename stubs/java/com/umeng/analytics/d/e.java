// Stand-in for the Umeng analytics device record.
package com.umeng.analytics.d;

public class e {
	String cpu, deviceId, density, installer, model, os, osVersion, board, brand, manufacturer, buildId, device;
	u_2 resolution;
	long buildTime;

	public void f(String cpu) {
		this.cpu = cpu;
	}

	public void a(String deviceId) {
		this.deviceId = deviceId;
	}

	public void b(String density) {
		this.density = density;
	}

	public void c(String installer) {
		this.installer = installer;
	}

	public void e(String model) {
		this.model = model;
	}

	public void g(String os) {
		this.os = os;
	}

	public void h(String osVersion) {
		this.osVersion = osVersion;
	}

	public void a(u_2 resolution) {
		this.resolution = resolution;
	}

	public void i(String board) {
		this.board = board;
	}

	public void j(String brand) {
		this.brand = brand;
	}

	public void a(long buildTime) {
		this.buildTime = buildTime;
	}

	public void k(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void l(String buildId) {
		this.buildId = buildId;
	}

	public void m(String device) {
		this.device = device;
	}
}
