// Stand-in for the Umeng analytics screen resolution record.
package com.umeng.analytics.d;

public class u_2 {
	public final int height, width;

	public u_2(int height, int width) {
		this.height = height;
		this.width = width;
	}
}
