/*
 * Checks where the launch screen sends the user and what it does on the way. route launches,
 * asserts the launch screen finishes, and returns the started activity's class. The stored session
 * and city decide between login, city picker, register step two and the tabs. System properties
 * feed the update check and the location fix and are cleared in finally blocks. Patch tests mount
 * external storage and inspect the patch manager's private list.
 */
package com.calrenor.norsatia.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.BuildConfig;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.WelcomeActivity;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.RegisterActivity;
import com.norsatia.core.http.HttpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The launcher's routing, update check, auto-login, hot patch, the guide and the location fix. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static String route(AppHost host) throws InterruptedException {
		host.launch();
		Intent next = Shell.started(host);
		assertTrue(host.current.isFinishing());
		return next.getComponent().getClassName();
	}

	@Test
	public void noSessionGoesToLogin() throws Exception {
		AppHost host = new AppHost();
		// An empty token counts as no session.
		host.storeSession("", 1);
		assertEquals(LoginActivity.class.getName(), route(host));
	}

	@Test
	public void sessionWithoutCityGoesToTheCityPicker() throws Exception {
		AppHost host = new AppHost();
		// A session with city 0 sends the user to the picker with the select_city_action flag set.
		host.storeSession(host.login("13800000001", "SH001"), 0);
		host.launch();
		Intent next = Shell.started(host);
		assertEquals(PropertySelectCityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("select_city_action", false));
	}

	@Test
	public void failedPasswordCheckAfterAutoLoginStillLeavesTheSplash() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		// The password check is refused with a 500, yet the route still ends on the tabs.
		host.backend.on("/agent/v1/whether_password", c -> {
			throw new BackendServer.Refusal(500, "系统繁忙");
		});
		assertEquals(BottomActivity.class.getName(), route(host));
	}

	@Test
	public void agentWithNeitherRoleNorPasswordGoesToRegisterStepTwo() throws Exception {
		AppHost host = new AppHost();
		// An agent with only a phone and tenant code, so no role and no password, lands on
		// register step two.
		BackendServer.Agent agent = new BackendServer.Agent();
		agent.phone = "13700000003";
		agent.tenantCode = "SH001";
		host.backend.addAgent(agent);
		host.storeSession(host.backend.issueToken(agent), 1);
		host.launch();
		Intent next = Shell.started(host);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("currentItem", 0));
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndUpdateHandsItsFileToTheInstaller() throws Exception {
		AppHost host = new AppHost();
		byte[] apk = {7, 8, 9};
		System.setProperty("norsatia.update.version", "1.2.0");
		System.setProperty("norsatia.update.log", "修复若干问题");
		// The update url names a file the backend serves with the bytes of apk.
		System.setProperty("norsatia.update.url", host.backend.putFile("update/norsatia_1.2.0.apk", apk));
		try {
			host.launch();
			// The properties are cleared as soon as the dialog shows, before the button is
			// pressed.
			Shell.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.clearProperty("norsatia.update.version");
			System.clearProperty("norsatia.update.log");
			System.clearProperty("norsatia.update.url");
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The title puts a capital V before the offered version.
		assertEquals("发现新版本V1.2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the home screen, and the installer once the download has ended
		Map<String, Intent> started = new HashMap<>();
		// Started intents are collected by action until two distinct ones exist; a repeated action
		// would overwrite its earlier intent.
		Shell.until(() -> {
			Intent next = shadowOf(host.app).getNextStartedActivity();
			if (next != null) started.put(next.getAction(), next);
			return started.size() == 2;
		});
		assertTrue(started.get(Intent.ACTION_MAIN).hasCategory(Intent.CATEGORY_HOME));
		Intent install = started.get(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file holds exactly the downloaded bytes.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void locationFixIsStoredAndCarriedByRequests() throws Exception {
		AppHost host = new AppHost();
		// Pending main-looper tasks run before the location properties are set.
		shadowOf(Looper.getMainLooper()).idle();
		System.setProperty("norsatia.location.latitude", "30.2741");
		System.setProperty("norsatia.location.longitude", "120.1551");
		System.setProperty("norsatia.location.city", "杭州市");
		try {
			((NorsatiaApplication) host.app).reLocation();
			Shell.until(() -> "30.2741".equals(HttpUtil.getLatitude()));
		} finally {
			System.clearProperty("norsatia.location.latitude");
			System.clearProperty("norsatia.location.longitude");
			System.clearProperty("norsatia.location.city");
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.app);
		// The city is stored without its trailing 市, so 杭州市 becomes 杭州.
		assertEquals("杭州", sp.getString("position_city", null));
		assertEquals("30.2741", sp.getString("Latitude", null));
		assertEquals("120.1551", sp.getString("Longitude", null));
		assertEquals("30.2741", HttpUtil.getURLParameter().get("latitude"));
		assertEquals("120.1551", HttpUtil.getURLParameter().get("lontitude"));
	}

	/**
	 * The patch's file name and its backend path both start from the build's version code.
	 */
	private static final String PATCH = "norsatia_" + BuildConfig.VERSION_CODE;

	/** Storage mounted once the patch threads of earlier launches have looked for it. */
	private static AppHost mounted() throws Exception {
		AppHost host = new AppHost();
		Thread.sleep(1500);
		// From here on external storage reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return host;
	}

	private static List<String> patches(AppHost host) {
		// The paths the patch manager has added, read by reflection.
		return ReflectionHelpers.getField(((NorsatiaApplication) host.app).mPatchManager, "patches");
	}

	@Test
	public void patchIsFetchedFromThePatchAddressAndHandedToAndFix() throws Exception {
		AppHost host = mounted();
		File file = new File(Environment.getExternalStorageDirectory(), "galleto_apatch/" + PATCH + ".apatch");
		// Any leftover file is removed so its presence below is caused by this test.
		file.delete();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.app);
		// none served: nothing is patched and no version is kept
		host.open(WelcomeActivity.class);
		// A fixed sleep, since nothing observable changes when no patch is served.
		Thread.sleep(2500);
		assertTrue(patches(host).isEmpty());
		assertFalse(file.exists());
		assertEquals(null, sp.getString("patchVersion", null));

		byte[] patch = {1, 2, 3};
		host.backend.putPatch(PATCH + "/out.apatch", patch);
		host.open(WelcomeActivity.class);
		Shell.until(() -> !patches(host).isEmpty());
		// The fetched patch is written under galleto_apatch, added first, and its version code
		// stored as patchVersion.
		assertEquals(file.getPath(), patches(host).get(0));
		assertArrayEquals(patch, Files.readAllBytes(file.toPath()));
		assertEquals(String.valueOf(BuildConfig.VERSION_CODE), sp.getString("patchVersion", null));
	}

	@Test
	public void storedPatchVersionDecidesReplaceOrLocalPatch() throws Exception {
		AppHost host = mounted();
		File dir = new File(Environment.getExternalStorageDirectory(), "galleto_apatch");
		dir.mkdirs();
		// One file is named for version 1 and one for this build, and both hold {9}.
		File old = new File(dir, "norsatia_1.apatch"), file = new File(dir, PATCH + ".apatch");
		Files.write(old.toPath(), new byte[] {9});
		Files.write(file.toPath(), new byte[] {9});
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.app);
		// A stored patchVersion of 1 leads the launch to delete norsatia_1.apatch and fetch this
		// build's patch in place of the local one.
		sp.edit().putString("patchVersion", "1").commit();
		// another version's patch is dropped and this version's fetched
		host.backend.putPatch(PATCH + "/out.apatch", new byte[] {4, 5});
		host.open(WelcomeActivity.class);
		Shell.until(() -> !patches(host).isEmpty());
		assertFalse(old.exists());
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(file.toPath()));
		assertEquals(String.valueOf(BuildConfig.VERSION_CODE), sp.getString("patchVersion", null));

		// this version's patch kept: fetched anew, else the local one is loaded
		host.backend.reset();
		host.open(WelcomeActivity.class);
		// The list still holds the previous launch's entry, so this launch's entry is index 1;
		// with nothing served, the local {4, 5} file is loaded.
		Shell.until(() -> patches(host).size() > 1);
		assertEquals(file.getPath(), patches(host).get(1));
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(file.toPath()));
	}
}
