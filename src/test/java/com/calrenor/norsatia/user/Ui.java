package com.calrenor.norsatia.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen: type, tap, read; and the host's part of waiting and of results. */
public class Ui {

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the app until the condition holds, or fails after 10 s. */
	public static void until(AppHost host, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			host.step();
		}
		if (!done.getAsBoolean()) throw new AssertionError("timed out at " + host.current);
	}

	/** Runs the app until the toast shows the text. */
	public static void untilToast(AppHost host, String text) throws InterruptedException {
		until(host, () -> text.equals(toast()));
	}

	/** The view of the dialog fragment shown under the tag. */
	public static View dialog(Activity a, String tag) {
		DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
		return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
	}

	/** Runs the app until the dialog fragment under the tag shows, and gives its view. */
	public static View shown(AppHost host, Activity a, String tag) throws InterruptedException {
		until(host, () -> dialog(a, tag) != null);
		return dialog(a, tag);
	}

	/** The message of the result dialog shown under the tag, null while there is none. */
	public static String dialogMessage(Activity a, String tag) {
		View d = dialog(a, tag);
		return d == null ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** Takes the activity the screen started for a result, before the host opens it. */
	public static ShadowActivity.IntentForResult started(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Opens the screen started for a result as the current screen. */
	public static <T extends Activity> T openStarted(AppHost host, Activity from, Class<T> type) {
		ShadowActivity.IntentForResult r = started(from);
		if (r == null || !r.intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError("not started: " + type);
		return type.cast(host.open(r.intent));
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	public static void giveResult(Activity to, Activity from) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
