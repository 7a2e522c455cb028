/*
 * Shared helpers for the property tests. tabs brings a fresh AppHost to the tabbed screen with a
 * stored session and a loaded profile. waitFor steps the host until a condition holds, rows lays a
 * list out and returns its item views, and text reads a TextView by id.
 */
package com.calrenor.norsatia.property;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.HistoryEmailDialog;
import com.calrenor.norsatia.dialog.PropertyDetailGuideDialog;
import com.calrenor.norsatia.dialog.PropertyGuideDialog;
import com.calrenor.norsatia.dialog.SendEmailDialog;
import com.calrenor.norsatia.ui.main.BottomActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** A returning agent's app, run to its tabs with the profile loaded; this area's dialog singletons start fresh. */
public final class Session {

	public static AppHost tabs(String phone, String tenant, long city) throws Exception {
		AppHost host = new AppHost();
		// Each of these dialogs keeps a static mInstance. Nulling them by reflection keeps a
		// dialog from an earlier test from carrying over into this run.
		for (Class<?> c : new Class<?>[] {SendEmailDialog.class, HistoryEmailDialog.class, PropertyGuideDialog.class, PropertyDetailGuideDialog.class}) {
			ReflectionHelpers.setStaticField(c, "mInstance", null);
		}
		host.storeSession(host.login(phone, tenant), city);
		host.launch().until(BottomActivity.class);
		// Screens that read the profile find it, since the wait lasts until the application holds
		// user info.
		waitFor(host, () -> ((NorsatiaApplication) host.app).getUserInfo() != null);
		return host;
	}

	/** Runs the host until the condition holds, or fails after 10 s. */
	public static void waitFor(AppHost host, BooleanSupplier condition) throws InterruptedException {
		// At most 500 host steps, with the condition checked before each one.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			host.step();
		}
		// The message names the current activity, showing which screen the app was stuck on.
		if (!condition.getAsBoolean()) throw new AssertionError("condition not reached at " + host.current);
	}

	/** The laid-out rows of a list that hold the given view. */
	public static List<View> rows(View list, int id) {
		List<View> rows = new ArrayList<>();
		// Accepts either the ListView itself or a view holding one under android.R.id.list.
		ViewGroup group = list instanceof ListView ? (ViewGroup) list : (ViewGroup) list.findViewById(android.R.id.list);
		// The list is laid out at 1080 by 8000, so only rows within that height are built and
		// returned.
		group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		group.layout(0, 0, 1080, 8000);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).findViewById(id) != null) rows.add(group.getChildAt(i));
		}
		return rows;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
