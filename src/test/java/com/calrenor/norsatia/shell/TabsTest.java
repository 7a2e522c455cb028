/*
 * Exercises the main tab shell BottomActivity and the home screen it hosts after a login as the
 * first agent. The tabs helper creates the AppHost, stores the session, opens the tabs and waits
 * for the profile to reach the file cache. It also sets the host and app fields that the other
 * helpers and lambdas read, so every test calls it first. home reaches the current tab's activity
 * through the local activity manager. rows reads a screen's private adapter reflectively, and
 * opens clicks a view and returns the started class name or null.
 */
package com.calrenor.norsatia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.message.MainMessageActivity;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.ranking.FreeRankingActivity;
import com.calrenor.norsatia.ui.ranking.RankingActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.UserDespoitActivity;
import com.calrenor.norsatia.ui.user.UserSignInActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;
import com.norsatia.core.adapter.WlBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main shell: tabs, profile, password nag, path menu, exit, result relay and the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/**
	 * Assigned by tabs and read by opens and the wait conditions. JUnit creates a new instance per
	 * test, so nothing carries over between tests.
	 */
	private AppHost host;
	private NorsatiaApplication app;

	private BottomActivity tabs(String phone, String tenant) throws Exception {
		host = new AppHost();
		app = (NorsatiaApplication) host.app;
		host.storeSession(host.login(phone, tenant), 1);
		BottomActivity tabs = host.open(BottomActivity.class);
		// The wait ends when the profile JSON appears in the file cache under user_info_key. If it
		// never does, Shell.until fails the test after its limit.
		Shell.until(() -> FileCacheManager.getInstance(host.app).getJsonString("user_info_key") != null);
		return tabs;
	}

	private static MainActivity home(BottomActivity tabs) {
		// Valid only while the home tab is current. The cast throws if another tab's activity is
		// in front.
		return (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static int rows(Activity list) {
		// The field named adapter is read by reflection, so renaming it in the screen breaks this
		// helper. getCount gives the number of rows shown.
		return ReflectionHelpers.<WlBaseAdapter<?>>getField(list, "adapter").getCount();
	}

	private String opens(View view) {
		// Exactly one started intent is consumed per click. A null result means the click was
		// refused, which the tests then confirm through the toast.
		view.performClick();
		Intent next = shadowOf(host.app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void profileFillsTheAppUserAndItsCaches() throws Exception {
		BottomActivity tabs = tabs("13800000001", "SH001");
		// Four tabs are expected. The store role is set from the profile, which is why the test
		// waits for it before reading the nickname.
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		Shell.until(() -> app.isStoreRole());
		assertEquals("小王", app.getUserInfo().getNickName());
		// The profile is also kept as JSON in the default preferences under user_cache, with the
		// backend's straw value of 500 for this agent. No activity start is expected, so this
		// agent is not sent to set a password.
		String cached = PreferenceManager.getDefaultSharedPreferences(app).getString("user_cache", "");
		assertEquals(500, JSON.parseObject(cached, UserModel.class).getStraw());
		assertNull(shadowOf(host.app).getNextStartedActivity());
	}

	@Test
	public void pathMenuRefusesWithoutUserOrInReviewElseOpensTheCustomerParts() throws Exception {
		BottomActivity tabs = tabs("13800000001", "SH001");
		// The path menu is shown on tab 1, and switching back to tab 0 hides it again.
		tabs.getTabHost().setCurrentTab(1);
		View menu = tabs.findViewById(R.id.pathMenu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Both the application's user and the cached user_cache copy are removed, so no user can
		// be found from either source and the menu asks the agent to log in.
		app.setUserInfo(null);
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("user_cache").commit();
		assertNull(opens(menu.findViewById(100)));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// Status 2 is refused with the under-review toast. The test then changes the same object
		// to status 3 without setting it again, relying on the application keeping that instance,
		// and the report screen opens.
		UserModel user = new UserModel();
		user.setStatus(2);
		app.setUserInfo(user);
		assertNull(opens(menu.findViewById(100)));
		assertEquals("挂靠审核中", ShadowToast.getTextOfLatestToast());

		user.setStatus(3);
		assertEquals(CustomerOperatorActivity.class.getName(), opens(menu.findViewById(100)));
		// Button 102 does not start an activity. It moves the tab host to tab 2.
		menu.findViewById(102).performClick();
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		tabs.getTabHost().setCurrentTab(0);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void secondBackWithinTheWindowExits() throws Exception {
		BottomActivity tabs = tabs("13800000001", "SH001");
		// Only an ACTION_DOWN event is dispatched each time. The first press shows the exit hint
		// from app_exist_tip.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tabs.dispatchKeyEvent(back);
		assertEquals(host.app.getString(R.string.app_exist_tip), ShadowToast.getTextOfLatestToast());
		// a bounce within 200 ms is no second press
		tabs.dispatchKeyEvent(back);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// After 300 ms, past the bounce window, the next press counts as the second real one. The
		// toast count is still one, the process is killed and the tabs finish.
		Thread.sleep(300);
		tabs.dispatchKeyEvent(back);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void pickedCityIsRelayedToHomeWhichReloads() throws Exception {
		BottomActivity tabs = tabs("13800000001", "SH001");
		MainActivity home = home(tabs);
		// Home first lists two rows for the initial city, and the wait ensures the first load is
		// done before the city is changed.
		Shell.until(() -> rows(home) == 2);
		home.findViewById(R.id.imgRightLayout).performClick();
		// The city picker is started for a result by the tabs activity, not by home, with request
		// code 2. The result therefore reaches the tabs, which must pass it on to home.
		ShadowActivity shell = Shadow.extract(tabs);
		ShadowActivity.IntentForResult pick = shell.getNextStartedActivityForResult();
		assertEquals(PropertySelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(2, pick.requestCode);
		// The picked city and its code are written to preferences before the result arrives,
		// because the result intent itself carries no data. Home then reloads to one row and shows
		// the new city name.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("city", "杭州").putLong("city_code", 2).commit();
		shell.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		Shell.until(() -> rows(home) == 1);
		assertEquals("杭州", ((TextView) home.findViewById(R.id.txtCity)).getText().toString());
	}

	@Test
	public void tilesOpenTheirScreensByRoleAndStatus() throws Exception {
		BottomActivity tabs = tabs("13800000001", "SH001");
		// Which screen each tile opens depends on the store role, so the test waits for the
		// profile to set it first.
		Shell.until(() -> app.isStoreRole());
		MainActivity home = home(tabs);
		assertEquals(CustomerOperatorActivity.class.getName(), opens(home.findViewById(R.id.main_report)));
		assertEquals(UserSignInActivity.class.getName(), opens(home.findViewById(R.id.main_sign)));
		assertEquals(AgentStoreChangeActivity.class.getName(), opens(home.findViewById(R.id.main_attach)));
		assertEquals(RankingActivity.class.getName(), opens(home.findViewById(R.id.main_rank)));
		assertEquals(IndexActivity.class.getName(), opens(home.findViewById(R.id.main_microshop)));
		assertEquals(UserStarActivity.class.getName(), opens(home.findViewById(R.id.main_star)));
		assertEquals(MainMessageActivity.class.getName(), opens(home.findViewById(R.id.imgLeft)));
		// The purse tile passes the agent's straw and grain counts, 500 and 20, as intent extras.
		home.findViewById(R.id.main_purse).performClick();
		Intent purse = shadowOf(host.app).getNextStartedActivity();
		assertEquals(UserDespoitActivity.class.getName(), purse.getComponent().getClassName());
		assertEquals(500, purse.getIntExtra("straw", 0));
		assertEquals(20, purse.getIntExtra("grain", 0));

		// a member agent: no store to attach to, and the free ranking
		app.getUserInfo().setAgentType(2);
		// Agent type 2 with the store role off makes the attach tile show a toast instead of
		// opening, and the rank tile open the free ranking. Status 2 then blocks reporting as
		// under review.
		app.setStoreRole(false);
		assertNull(opens(home.findViewById(R.id.main_attach)));
		assertEquals("会员经纪人无法挂靠门店", ShadowToast.getTextOfLatestToast());
		assertEquals(FreeRankingActivity.class.getName(), opens(home.findViewById(R.id.main_rank)));
		app.getUserInfo().setStatus(2);
		assertNull(opens(home.findViewById(R.id.main_report)));
		assertEquals("挂靠审核中", ShadowToast.getTextOfLatestToast());

		// Status 1 makes the look tile restart the tabs on tab index 2 with customer sub-tab 1,
		// and finish the current tabs.
		app.getUserInfo().setStatus(1);
		home.findViewById(R.id.main_look).performClick();
		Intent look = shadowOf(host.app).getNextStartedActivity();
		assertEquals(BottomActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(2, look.getIntExtra("curIndex", 0));
		assertEquals(1, look.getIntExtra("customerTab", 0));
		assertTrue(tabs.isFinishing());

		// the profile not loaded yet: reporting opens its screen
		app.setUserInfo(null);
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("user_cache").commit();
		// With no user at all, the report tile is not refused and opens its screen, unlike the
		// path menu, which shows a login toast in the same state.
		assertEquals(CustomerOperatorActivity.class.getName(), opens(home.findViewById(R.id.main_report)));
	}
}
