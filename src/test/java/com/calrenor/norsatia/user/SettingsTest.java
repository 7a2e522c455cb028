/*
 * Exercises the settings screen and the screens it opens: the password change, push and save-flow
 * toggles, the update check, about, FAQ, feedback and logout. loggedIn signs in account
 * 13800000001 and writes the phone and tenantCode preferences that the password and logout flows
 * read. oldPassword opens the old-password dialog, fills it and confirms it. It finds the dialog
 * through ShadowAlertDialog's latest dialog, so tests reset that record between dialogs. Every
 * test builds its own AppHost.
 */
package com.calrenor.norsatia.user;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.settings.AboutUsActivity;
import com.calrenor.norsatia.ui.settings.FeedBackActivity;
import com.calrenor.norsatia.ui.settings.QuestionWebActivity;
import com.calrenor.norsatia.ui.settings.SettingActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.SetPasswordActivity;
import com.norsatia.core.http.HttpUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Stores a backend session for the account, then adds phone and tenant to the default
	 * preferences and returns them for later assertions.
	 */
	static SharedPreferences loggedIn(AppHost host) {
		host.storeSession(host.login("13800000001", "SH001"), 1);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.app);
		// commit writes synchronously, so the activity opened next already sees both values.
		sp.edit().putString("phone", "13800000001").putString("tenantCode", "SH001").commit();
		return sp;
	}

	/**
	 * Waits for the dialog because it may only show after the app steps. Confirming with the
	 * positive button sends the typed password for checking.
	 */
	static void oldPassword(AppHost host, SettingActivity settings, String password) throws InterruptedException {
		tap(settings, R.id.edit_password);
		until(host, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.modifyPwd)).setText(password);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void changingThePasswordChecksTheOldOneFirst() throws Exception {
		AppHost host = new AppHost();
		SharedPreferences sp = loggedIn(host);
		SettingActivity settings = host.open(SettingActivity.class);
		// the back key leaves the row usable
		tap(settings, R.id.edit_password);
		until(host, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// cancel acts like the back key; after one step the row must be enabled again or the user
		// could never retry.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		host.step();
		assertTrue(settings.findViewById(R.id.edit_password).isEnabled());
		// Without this reset, the cancelled dialog would still be the latest, and oldPassword
		// would type into it instead of into the new one.
		ShadowAlertDialog.reset();
		oldPassword(host, settings, "wrong1");
		// A wrong old password yields the account-or-password error toast and leaves the row
		// usable.
		untilToast(host, "手机号或密码错误");
		assertTrue(settings.findViewById(R.id.edit_password).isEnabled());
		ShadowAlertDialog.reset();
		// The right old password opens SetPasswordActivity, which shows the phone taken from
		// preferences.
		oldPassword(host, settings, "abc123");
		SetPasswordActivity set = host.until(SetPasswordActivity.class);
		assertEquals("13800000001", text(set, R.id.f_set_phone));
		type(set, R.id.fset_pwd, "abc999");
		type(set, R.id.fset_confirm_pwd, "abc999");
		tap(set, R.id.setBtn);
		// After the screen finishes, the backend holds the new password and the stored session
		// token still resolves, so changing the password keeps the user signed in.
		until(host, set::isFinishing);
		assertTrue(ShadowToast.showedToast("设置密码成功!"));
		assertEquals("abc999", host.backend.agent("13800000001", "SH001").password);
		assertNotNull(host.backend.agentByToken(sp.getString("session", null)));
	}

	@Test
	public void aFailedPasswordCheckLeavesTheRowUsable() throws Exception {
		AppHost host = new AppHost();
		// The backend knows no token named "expired", so the old-password check fails with the
		// identity-expired toast.
		host.storeSession("expired", 1);
		SettingActivity settings = host.open(SettingActivity.class);
		tap(settings, R.id.edit_password);
		untilToast(host, "身份已失效");
		assertTrue(settings.findViewById(R.id.edit_password).isEnabled());
	}

	@Test
	public void pushSaveFlowUpdateAboutAndFaq() throws Exception {
		AppHost host = new AppHost();
		SharedPreferences sp = loggedIn(host);
		SettingActivity settings = host.open(SettingActivity.class);
		// The first tap turns push on: checkbox, PUSH_KEY preference and JPushInterface's static
		// "stopped" flag (read by reflection) all follow. The second tap sets stopped to true.
		tap(settings, R.id.setting_push);
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_push_box)).isChecked());
		assertTrue(sp.getBoolean(SettingActivity.PUSH_KEY, false));
		assertFalse((Boolean) ReflectionHelpers.getStaticField(JPushInterface.class, "stopped"));
		tap(settings, R.id.setting_push);
		assertTrue((Boolean) ReflectionHelpers.getStaticField(JPushInterface.class, "stopped"));
		tap(settings, R.id.setting_wifi_mode);
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_wifi_mode_box)).isChecked());
		assertTrue(((NorsatiaApplication) host.app).isSaveFlowMode());
		// With no norsatia.update.version system property set, the update check reports that there
		// is no update.
		tap(settings, R.id.setting_version);
		untilToast(host, "没有更新");
		NotificationManager notices = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With 1.2.0 set, the check posts a notification titled with V1.2.0. The property is
		// cleared in finally so that a failure cannot carry it into later tests in the same JVM.
		System.setProperty("norsatia.update.version", "1.2.0");
		try {
			tap(settings, R.id.setting_version);
			until(host, () -> !shadowOf(notices).getAllNotifications().isEmpty());
		} finally {
			System.clearProperty("norsatia.update.version");
		}
		assertEquals("发现新版本V1.2.0", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentTitle());
		tap(settings, R.id.setting_about_us);
		AboutUsActivity about = host.until(AboutUsActivity.class);
		// The expected text comes from the installed versionName, so the assertion follows
		// whatever version the build declares.
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		assertEquals("当前版本：V" + version, text(about, R.id.current_version));
		tap(settings, R.id.setting_question);
		QuestionWebActivity faq = host.until(QuestionWebActivity.class);
		String page = shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl();
		assertNotNull(page);
		// opened offline, the page loads on reload once the network is back
		ProfileTest.network(host, null);
		QuestionWebActivity offline = host.open(QuestionWebActivity.class);
		ProfileTest.network(host, ConnectivityManager.TYPE_WIFI);
		tap(offline, R.id.btnReLoad);
		// The reload must load exactly the URL that the online open loaded.
		assertEquals(page, shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		AppHost host = new AppHost();
		loggedIn(host);
		tap(host.open(SettingActivity.class), R.id.setting_feedback);
		FeedBackActivity feedback = host.until(FeedBackActivity.class);
		tap(feedback, R.id.feedback_submit);
		// An empty submit is refused synchronously, so the toast is read without waiting.
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.feedback_content, "列表加载慢");
		tap(feedback, R.id.feedback_submit);
		untilToast(host, "感谢您的反馈");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void logoutClearsSessionAndLockAndGoesBackToLogin() throws Exception {
		AppHost host = new AppHost();
		SharedPreferences sp = loggedIn(host);
		SharedPreferences lock = host.app.getSharedPreferences("gesture_lock_file", Context.MODE_PRIVATE);
		// Seeds a gesture lock so that logout can be shown to clear it.
		lock.edit().putBoolean("gesture_key", true).putString("gesture_pattern_key", "0125").commit();
		SettingActivity settings = host.open(SettingActivity.class);
		tap(settings, R.id.setting_change_account);
		// Logout asks for confirmation in the "exit_login" dialog fragment.
		shown(host, settings, "exit_login").findViewById(R.id.confirm_btn).performClick();
		host.until(LoginActivity.class);
		// Logout writes an empty session and city_code 0 rather than removing them, empties
		// HttpUtil's token, turns the gesture lock off and blanks its pattern.
		assertEquals("", sp.getString("session", null));
		assertEquals(0, sp.getLong("city_code", -1));
		assertEquals("", HttpUtil.getToken());
		assertFalse(lock.getBoolean("gesture_key", true));
		assertEquals("", lock.getString("gesture_pattern_key", null));
	}
}
