package com.calrenor.norsatia.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run, so its tabs show their content as on a device. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
