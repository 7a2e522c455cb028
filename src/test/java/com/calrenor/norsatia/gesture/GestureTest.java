/*
 * Tests the gesture lock: setting a pattern, changing or removing it, the lock delay, the lock
 * screen at start, and logging out from the lock screen. draw turns a string of dot digits into
 * one touch gesture on the pattern view. lock opens the preferences file that holds the on flag
 * and the pattern. locked stores a session and a pattern as if they were left by an earlier run.
 * The tap, text, toast, openStarted and giveResult helpers come from the user package's Ui class.
 */
package com.calrenor.norsatia.gesture;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.gesture.GestureAgeActivity;
import com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity;
import com.calrenor.norsatia.ui.gesture.LockActivity;
import com.calrenor.norsatia.ui.gesture.LockPatternView;
import com.calrenor.norsatia.ui.gesture.LockScreenReceiver;
import com.calrenor.norsatia.ui.gesture.LockSetupActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.settings.SettingActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/** Draws the dots (row * 3 + column) with one finger, as a user does. */
	static void draw(Activity screen, String dots) {
		// The view must already be laid out, since its width sets the cell size.
		LockPatternView v = screen.findViewById(R.id.lock_pattern);
		// One cell size serves both axes. Dot 5, for example, is column 5 % 3 = 2 and row 5 / 3 =
		// 1, so it is touched at (2.5 × cell, 1.5 × cell).
		float cell = v.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length(); i++) {
			int d = dots.charAt(i) - '0';
			// The first dot puts the finger down and each later one moves it, with event times
			// rising one millisecond per dot.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, cell * (d % 3 + 0.5f), cell * (d / 3 + 0.5f), 0));
		}
		// The UP event ends the gesture, which lets the view report the pattern.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static SharedPreferences lock(AppHost host) {
		return host.app.getSharedPreferences("gesture_lock_file", Context.MODE_PRIVATE);
	}

	/** A pattern set in an earlier run; the app's own start (its start broadcast) is over. */
	static void locked(AppHost host, String pattern) {
		// Runs the tasks already waiting on the main looper, including the app's start broadcast,
		// before the stored state is written.
		shadowOf(Looper.getMainLooper()).idle();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		lock(host).edit().putBoolean("gesture_key", true).putString("gesture_pattern_key", pattern).commit();
	}

	@Test
	public void aPatternNeedsFourDotsDrawnTheSameTwice() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		SettingActivity settings = host.open(SettingActivity.class);
		assertEquals("关闭", text(settings, R.id.setting_gesture_text));
		tap(settings, R.id.setting_gesture);
		GestureLockManagerActivity manager = openStarted(host, settings, GestureLockManagerActivity.class);
		// The change entry stays hidden while no pattern is set.
		assertEquals(View.GONE, manager.findViewById(R.id.gesture_change).getVisibility());
		tap(manager, R.id.gesture_switch);
		LockSetupActivity setup = openStarted(host, manager, LockSetupActivity.class);
		// Three dots are refused with a toast. Four dots are accepted and the screen asks for the
		// pattern again.
		draw(setup, "012");
		assertEquals("至少连接4个点，请重试", toast());
		draw(setup, "0125");
		assertEquals("再次绘制图案进行确认", text(setup, R.id.lock_setup_prompt));
		// A second drawing that does not match resets the setup, so the pattern must be drawn
		// twice more.
		draw(setup, "0124");
		assertEquals("与上一次输入不一致，请重新设置", text(setup, R.id.lock_setup_prompt));
		draw(setup, "0125");
		draw(setup, "0125");
		assertTrue(setup.isFinishing());
		assertTrue(lock(host).getBoolean("gesture_key", false));
		assertEquals("0125", lock(host).getString("gesture_pattern_key", null));
		// Hands the setup result to the manager, which then checks its switch and shows the change
		// entry.
		giveResult(manager, setup);
		assertTrue(((ToggleButton) manager.findViewById(R.id.gesture_switch_box)).isChecked());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.gesture_change).getVisibility());
		giveResult(settings, manager);
		assertEquals("打开", text(settings, R.id.setting_gesture_text));
	}

	@Test
	public void changingOrRemovingThePatternAsksForTheSavedOne() throws Exception {
		AppHost host = new AppHost();
		locked(host, "0125");
		GestureLockManagerActivity manager = host.open(GestureLockManagerActivity.class);
		tap(manager, R.id.gesture_change);
		LockSetupActivity change = host.until(LockSetupActivity.class);
		// Changing first asks for the saved pattern. A wrong one gets a toast, and the right one
		// leads to drawing the new pattern twice.
		assertEquals("确认已保存的图案", text(change, R.id.lock_setup_prompt));
		draw(change, "0124");
		assertEquals("手势密码错误，请重绘", toast());
		draw(change, "0125");
		assertEquals("绘制解锁图案，请至少连接4个点", text(change, R.id.lock_setup_prompt));
		draw(change, "3678");
		draw(change, "3678");
		assertEquals("3678", lock(host).getString("gesture_pattern_key", null));
		tap(manager, R.id.gesture_switch);
		LockSetupActivity remove = openStarted(host, manager, LockSetupActivity.class);
		// Switching the lock off also asks for the saved pattern, which is now the changed one, so
		// the old pattern is refused.
		draw(remove, "0125");
		assertEquals("手势密码错误，请重绘", toast());
		draw(remove, "3678");
		assertFalse(lock(host).getBoolean("gesture_key", false));
		giveResult(manager, remove);
		assertFalse(((ToggleButton) manager.findViewById(R.id.gesture_switch_box)).isChecked());
		// The delay row is hidden once the lock is off.
		assertEquals(View.GONE, manager.findViewById(R.id.gesture_time).getVisibility());
	}

	@Test
	public void theChosenDelayLocksAfterTheHomeKeyAndScreenOffLocksAfterThreeSeconds() throws Exception {
		AppHost host = new AppHost();
		locked(host, "0125");
		NorsatiaApplication app = (NorsatiaApplication) host.app;
		GestureLockManagerActivity manager = host.open(GestureLockManagerActivity.class);
		// With no delay chosen, the manager shows one minute.
		assertEquals("1分钟", text(manager, R.id.gesture_time_text));
		tap(manager, R.id.gesture_time);
		GestureAgeActivity age = openStarted(host, manager, GestureAgeActivity.class);
		ListView list = age.findViewById(R.id.gesture_age_list);
		String[] labels = {"立刻", "1分钟之后", "3分钟之后", "5分钟之后"};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.age_txt)).getText());
		}
		// Position 2 of the four choices is the three-minute delay.
		shadowOf(list).performItemClick(2);
		giveResult(manager, age);
		assertEquals("3分钟", text(manager, R.id.gesture_time_text));
		// The home-key reason on this broadcast starts the delay. The app is still unlocked at 179
		// seconds and locked by 181 seconds.
		host.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra(LockScreenReceiver.SYSTEM_REASON, "homekey"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
		assertFalse(app.isLocked());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(app.isLocked());
		app.setLocked(false);
		// A screen turned back on within two seconds cancels the lock. A screen that stays off for
		// four seconds locks the app.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(app.isLocked());
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(app.isLocked());
	}

	@Test
	public void atAppStartTheLockScreenAsksForThePattern() throws Exception {
		AppHost host = new AppHost();
		locked(host, "0125");
		// The start broadcast and a two-second wait come before launch, and the lock screen then
		// opens over the main tabs.
		host.app.sendBroadcast(new Intent(LockScreenReceiver.APP_START));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.launch().until(BottomActivity.class);
		LockActivity lockScreen = host.until(LockActivity.class);
		draw(lockScreen, "0124");
		assertEquals("手势密码错误，请重绘", toast());
		draw(lockScreen, "0125");
		// The correct pattern closes the lock screen and clears the app's locked flag.
		assertTrue(lockScreen.isFinishing());
		assertFalse(((NorsatiaApplication) host.app).isLocked());
	}

	@Test
	public void otherLoginOnTheLockScreenLogsOutAndDropsThePattern() throws Exception {
		AppHost host = new AppHost();
		locked(host, "0125");
		((NorsatiaApplication) host.app).setLocked(true);
		LockActivity lockScreen = host.open(LockActivity.class);
		tap(lockScreen, R.id.lock_other_login);
		host.until(LoginActivity.class);
		// Logging in as another user empties the stored session, removes the pattern and unlocks
		// the app.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(host.app).getString("session", null));
		assertFalse(lock(host).contains("gesture_pattern_key"));
		assertFalse(((NorsatiaApplication) host.app).isLocked());
	}
}
