package com.calrenor.norsatia.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CustomerModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Test helpers: a logged-in agent, waiting for the backend, and reading lists and dialogs. */
public class Screens {

	/** A session and the profile an earlier run left, as the agent with the given store status (3: attached). */
	public static AppHost agent(int status) throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putString("user_cache", "{\"status\":" + status + ",\"agentType\":1}").commit();
		return host;
	}

	/** Runs the app until done, leaving activities it starts to the test. */
	public static void until(AppHost host, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** Runs the main looper without opening started activities, so a test can read them. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static ListView list(Fragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
	}

	/** Pulls the list down (reload) or up (next page): what the library calls when the pull is released. */
	public static void pull(Fragment f, boolean down) {
		PullToRefreshListView list = f.getView().findViewById(R.id.list);
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		if (down) l.onPullDownToRefresh(list);
		else l.onPullUpToRefresh(list);
	}

	/** Each item row of the list as its adapter binds it (headers and footers left out). */
	public static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) != null) rows.add(a.getView(i, null, list));
		}
		return rows;
	}

	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows(list)) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The list position (headers counted) of the named customer. */
	public static int at(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CustomerModel && name.equals(((CustomerModel) item).getName())) return i;
		}
		throw new AssertionError("no customer " + name);
	}

	/** The row that shows the text in the view with the given id. */
	public static View row(ListView list, int id, String text) {
		for (View row : rows(list)) {
			if (((TextView) row.findViewById(id)).getText().toString().equals(text)) return row;
		}
		throw new AssertionError("no row " + text);
	}

	/** A dialog shown by the activity or by one of its fragments. */
	public static DialogFragment dialog(FragmentActivity a, String tag) {
		idle();
		List<FragmentManager> managers = new ArrayList<>();
		managers.add(a.getSupportFragmentManager());
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			managers.add(f.getChildFragmentManager());
		}
		for (FragmentManager m : managers) {
			Fragment f = m.findFragmentByTag(tag);
			if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
		}
		return null;
	}

	/** Picks an entry of a filter or project list dialog. */
	public static void pick(FragmentActivity a, String tag, int listId, int position) {
		ListView list = dialog(a, tag).getDialog().findViewById(listId);
		list.performItemClick(null, position, 0);
		idle();
	}

	/** Confirms a NorsatiaDailog and returns its text. */
	public static String confirm(FragmentActivity a, String tag) {
		View d = dialog(a, tag).getDialog().findViewById(R.id.btnOK).getRootView();
		String text = ((TextView) d.findViewById(R.id.txtContent)).getText().toString();
		d.findViewById(R.id.btnOK).performClick();
		return text;
	}

	/** The next activity the app started, taken before the host opens it. */
	public static Intent started(Activity a) {
		idle();
		return shadowOf(a.getApplication()).getNextStartedActivity();
	}
}
