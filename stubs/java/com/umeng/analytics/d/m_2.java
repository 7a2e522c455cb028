// Stand-in for the Umeng analytics session record (b/e.java only passes it along).
package com.umeng.analytics.d;

public class m_2 {
}
