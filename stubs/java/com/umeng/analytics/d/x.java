// Stand-in for the Umeng analytics session record: its page count.
package com.umeng.analytics.d;

public class x {
	int pages;

	public int p() {
		return pages;
	}
}
