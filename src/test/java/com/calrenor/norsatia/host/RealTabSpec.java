package com.calrenor.norsatia.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabSpec keep its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
