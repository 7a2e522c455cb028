// Stand-in for the Umeng analytics client stats record (b/e.java only passes it along).
package com.umeng.analytics.d;

public class d {
}
