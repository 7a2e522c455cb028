package com.calrenor.norsatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calrenor.norsatia.dialog.CommonDialog;
import com.calrenor.norsatia.dialog.UserGuideDialog;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.ormhelper.OrmLiteHelper;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.util.GuideUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.norsatia.core.http.HttpUtil;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, for the tests and the start: it launches the app's launcher activity, runs
 * the main looper while the backend replacement answers, and opens each activity the app starts.
 */
public class AppHost {

	private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();

	public final Application app = RuntimeEnvironment.getApplication();
	public final BackendServer backend;
	public Activity current;
	private Consumer<Activity> onLeave = a -> { };

	public AppHost() throws Exception {
		backend = BackendServer.shared();
		backend.reset();
		// the app's singletons outlive a test's application in this JVM: each test starts fresh
		ReflectionHelpers.setStaticField(OrmLiteHelper.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(FileCacheManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(FileCacheManager.class, "sPref", null);
		ReflectionHelpers.setStaticField(GuideUtils.class, "sp", null);
		ReflectionHelpers.setStaticField(CommonDialog.class, "mInstance", null);
		ReflectionHelpers.setStaticField(UserGuideDialog.class, "mInstance", null);
		// the app's HTTP client shares one HttpContext between its requests, which races when two
		// run at once ("Connection has been shut down"): here they run one at a time
		((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "client")).setThreadPool(ONE_AT_A_TIME);
	}

	/** Hands over each screen as the app leaves it for the next. */
	public AppHost onLeave(Consumer<Activity> listener) {
		onLeave = listener;
		return this;
	}

	/** Stores a session as a logged-in agent's earlier run left it: token, phone, city. */
	public void storeSession(String token, long cityCode) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("session", token)
				.putInt("version_code", BuildConfig.VERSION_CODE).putLong("city_code", cityCode).commit();
	}

	public String login(String phone, String tenantCode) {
		return backend.issueToken(backend.agent(phone, tenantCode));
	}

	public AppHost launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return this;
	}

	/** Opens an activity as the app would start it, and makes it the current screen. */
	public Activity open(Intent intent) {
		if (current != null) {
			onLeave.accept(current);
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
			// a screen that finishes in onCreate (a login gate) goes no further, as on a device
			current = (controller.get().isFinishing() ? controller : controller.start().postCreate(null).resume().visible()).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return current;
	}

	public <T extends Activity> T open(Class<T> type) {
		return type.cast(open(new Intent(app, type)));
	}

	/** Runs the app until it has opened an activity of the given type, or fails after 10 s. */
	public <T extends Activity> T until(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 500 && !type.isInstance(current); i++) {
			step();
		}
		if (!type.isInstance(current)) {
			throw new AssertionError("expected " + type.getSimpleName() + ", at " + current);
		}
		return type.cast(current);
	}

	/** Runs the app until it has opened nothing new for the given real time. */
	public void settle(long quietMillis) throws InterruptedException {
		for (long quiet = 0; quiet < quietMillis; quiet += 20) {
			if (step()) {
				quiet = 0;
			}
		}
	}

	/** One turn of the host: due messages run, the next started activity opens. */
	public boolean step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			open(next);
			return true;
		}
		Thread.sleep(20);
		return false;
	}

	/** The screen's own header title, else the activity's label. */
	public static String title(Activity activity) {
		View title = activity.findViewById(R.id.txtTitle);
		return title instanceof TextView && ((TextView) title).getText().length() > 0
				? ((TextView) title).getText().toString() : String.valueOf(activity.getTitle());
	}
}
