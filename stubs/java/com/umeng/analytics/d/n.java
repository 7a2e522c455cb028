// Stand-in for the Umeng analytics online config record (b/e.java only passes it along).
package com.umeng.analytics.d;

public class n {
}
