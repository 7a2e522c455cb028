/*
 * Robolectric shadow of LocalActivityManager that turns each tab's intent into a real child
 * activity. startActivity builds the named activity, links it to the manager's parent TabActivity,
 * runs it up to resumed and caches it by tab id. getCurrentActivity and getActivity read back from
 * that cache.
 */
package com.calrenor.norsatia.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a TabActivity: each tab's activity is created, started and resumed by
 * Robolectric as a child of the tab host, and its window's content is handed to the tab.
 */
@Implements(LocalActivityManager.class)
public class TabActivityHost {

	@RealObject
	private LocalActivityManager real;
	/**
	 * Child activities keyed by tab id; an id seen before returns the same instance without
	 * rerunning its lifecycle.
	 */
	private final Map<String, Activity> children = new HashMap<>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		current = children.get(id);
		if (current == null) {
			try {
				// The intent must name an explicit component, because getComponent returns null
				// for any other intent and the class lookup then fails.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
				current = controller.get();
				// The parent is copied from the manager's own field onto both the child and its
				// shadow before create, so the child's lifecycle already sees its TabActivity.
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(Activity.class, current, "mParent", parent);
				Shadow.<ShadowActivity>extract(current).setParent(parent);
				controller.create().start().postCreate(null).resume();
				children.put(id, current);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.get(id);
	}
}
