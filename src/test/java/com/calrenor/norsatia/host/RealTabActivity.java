package com.calrenor.norsatia.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the framework's own TabActivity run, so its tabs hold their activities as on a device. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
