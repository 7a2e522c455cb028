/*
 * Drives the running app under Robolectric through its property screens: the projects tab's rows,
 * the refresh broadcast, the city picker, the favourites screen, project search and the home tab's
 * hot rows. Most tests start from Session.tabs, which logs an agent in and runs the app to its
 * tabbed screen. They then call projectsTab, which switches to the second tab and waits for the
 * expected number of rows. Data is arranged by editing tables of the in-process backend held by
 * AppHost. Every asynchronous load is followed by waitFor, and each screen opened by a click is
 * fetched with host.until.
 */
package com.calrenor.norsatia.property;

import static com.calrenor.norsatia.property.Session.rows;
import static com.calrenor.norsatia.property.Session.text;
import static com.calrenor.norsatia.property.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.PropertyGuideDialog;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.property.PropertyActivity;
import com.calrenor.norsatia.ui.property.PropertyDetailActivity;
import com.calrenor.norsatia.ui.property.PropertySearchActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.property.PropertyTrendsActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;
import com.calrenor.norsatia.widget.MySideBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs each test against simulated framework classes, so preferences, toasts, the
 * network state and the process can be set or inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyListTest {

	/** The projects tab of the running app, its list loaded with the given number of rows. */
	static PropertyActivity projectsTab(AppHost host, int count) throws InterruptedException {
		// The cast holds only while the host is on the tabbed screen, as Session.tabs leaves it;
		// any other current activity throws ClassCastException.
		BottomActivity tabs = (BottomActivity) host.current;
		tabs.getTabHost().setCurrentTab(1);
		// Tab activities live in the tab host's local activity manager, so the current one there
		// is the tab just selected.
		PropertyActivity tab = (PropertyActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// The wait needs exactly count rows, so a list still loading or holding extra rows fails
		// with an AssertionError once waitFor gives up; rows skips children without a name view,
		// such as headers.
		waitFor(host, () -> rows(tab.findViewById(R.id.list), R.id.property_item_name).size() == count);
		return tab;
	}

	@Test
	public void cityProjectsShowByTheRowRulesAndOpenNewsReportAndDetail() throws Exception {
		// Session with city code 1, whose projects table gives the tab two rows.
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		// one bound of each reward range is missing: the other shows alone
		JSONObject first = host.backend.table("projects").getJSONObject(0);
		first.remove("daikanCommission");
		first.remove("tuikeCommissions");
		first.remove("tuikeCommissionMax");
		PropertyActivity tab = projectsTab(host, 2);
		assertEquals("上海", text(tab, R.id.txtCity));
		View row = rows(tab.findViewById(R.id.list), R.id.property_item_name).get(0);
		// Each reward field shows the one surviving bound, printed with a decimal part and the 元
		// suffix, e.g. 5000 becomes 5000.0元.
		assertEquals("5000.0元", text(row, R.id.property_item_commission));
		assertEquals("500.0元", text(row, R.id.property_item_prize));
		assertEquals("滨江花园", text(row, R.id.property_item_name));
		assertEquals("3.2km", text(row, R.id.property_item_distance));
		assertEquals("65000元/平", text(row, R.id.property_item_price));
		assertEquals("450万元起", text(row, R.id.property_item_total_price));
		assertEquals("2026-12-31", text(row, R.id.property_item_get_room));
		assertEquals("地铁", text(row, R.id.property_item_label2));
		// An empty label slot is hidden with INVISIBLE rather than GONE, so it keeps its space
		// beside the filled one.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.property_item_label1).getVisibility());
		// The search icon shows on the first row only; the second row has it GONE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.search).getVisibility());
		assertEquals("滨江花园带看奖励上调", text(row, R.id.property_item_activitys));
		// the store-binding check counts a bound agent; no guide overlay is given
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("binding_count", 0));
		// The guide dialog's singleton was cleared by Session.tabs, so isAdded reflects only this
		// run.
		assertFalse(PropertyGuideDialog.getInstance().isAdded());

		// The trends area opens the project's news screen; its content arrives later, hence the
		// waitFor on the text.
		row.findViewById(R.id.property_item_trends_layout).performClick();
		PropertyTrendsActivity news = host.until(PropertyTrendsActivity.class);
		waitFor(host, () -> "带看奖励上调至5000元。".equals(text(news, R.id.property_trends_content)));
		// Returning from host.until is the whole check that the records button reached the
		// customer operator screen.
		news.findViewById(R.id.property_detail_records).performClick();
		host.until(CustomerOperatorActivity.class);

		// rows lays the list out again, so the second row is read from the tab's current views
		// after the other screens opened.
		View second = rows(tab.findViewById(R.id.list), R.id.property_item_name).get(1);
		assertEquals(View.GONE, second.findViewById(R.id.search).getVisibility());
		second.findViewById(R.id.property_item_body).performClick();
		// The detail screen receives the id of the second project, 2, under property_id.
		assertEquals(2, host.until(PropertyDetailActivity.class).getIntent().getIntExtra("property_id", 0));
	}

	@Test
	public void refreshBroadcastReloadsTheList() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyActivity tab = projectsTab(host, 2);
		// A news item for project 2 goes into the backend's news table; nothing on screen changes
		// until the broadcast.
		JSONObject news = new JSONObject();
		news.put("id", 9);
		news.put("projectId", 2);
		news.put("title", "静安公馆加推");
		news.put("addTime", "2025-06-01 10:00:00");
		host.backend.table("news").add(news);
		// The app-wide refresh action makes the tab reload. The wait needs the count to stay 2 and
		// the second row's activity line to show the new title.
		host.app.sendBroadcast(new Intent("refresh"));
		waitFor(host, () -> rows(tab.findViewById(R.id.list), R.id.property_item_name).size() == 2
				&& "静安公馆加推".equals(text(rows(tab.findViewById(R.id.list), R.id.property_item_name).get(1), R.id.property_item_activitys)));
	}

	@Test
	public void switchingCityReloadsTheListForTheChosenCity() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		// The tab host is kept so the picker's result can be delivered to it later.
		BottomActivity tabs = (BottomActivity) host.current;
		PropertyActivity tab = projectsTab(host, 2);
		// The header's right button opens the city picker.
		tab.findViewById(R.id.imgRightLayout).performClick();
		PropertySelectCityActivity pick = host.until(PropertySelectCityActivity.class);
		ListView cities = pick.findViewById(R.id.mainlist);
		// Both the adapter and the location button are awaited, because the city list and the
		// located city appear independently.
		waitFor(host, () -> cities.getAdapter() != null && pick.findViewById(R.id.location_button).getVisibility() == View.VISIBLE);
		assertEquals("切换城市", text(pick, R.id.txtTitle));
		assertEquals("当前定位城市", text(pick, R.id.location_city_text));
		assertEquals("上海", text(pick, R.id.location_button));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("position_city_code", 0));
		// The picker lists three cities.
		assertEquals(3, cities.getAdapter().getCount());

		// the side bar's letter H leads to 杭州
		MySideBar bar = pick.findViewById(R.id.myview);
		// The bar is measured and laid out by hand at 40 by 270, so the touches below land on a
		// bar of fixed size.
		bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 40, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 20, 75, 0));
		// The overlay is a private field of the picker and is read by reflection.
		TextView overlay = org.robolectric.util.ReflectionHelpers.getField(pick, "overlay");
		assertEquals("H", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The list goes back to its first entry before the move to the next letter.
		cities.setSelection(0);
		// A move with the finger still down updates the overlay to the letter under it, here S.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 20, 185, 0));
		assertEquals("S", overlay.getText().toString());

		// Clicking position 1 picks 杭州; the picker writes the city name and code to preferences
		// and finishes.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
		assertEquals("杭州", prefs.getString("city", ""));
		assertEquals(2L, prefs.getLong("city_code", 0));
		assertTrue(pick.isFinishing());
		((ShadowActivity) Shadow.extract(tabs)).receiveResult(new Intent(tab, PropertySelectCityActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("杭州", text(tab, R.id.txtCity));
		// The new city has a single project.
		waitFor(host, () -> rows(tab.findViewById(R.id.list), R.id.property_item_name).size() == 1);
		View row = rows(tab.findViewById(R.id.list), R.id.property_item_name).get(0);
		assertEquals("西溪雅苑", text(row, R.id.property_item_name));
		assertEquals("300元起", text(row, R.id.property_item_total_price));
		assertEquals("湿地", text(row, R.id.property_item_label3));
		// With no second label the slot stays INVISIBLE, the activity line falls back to 暂无动态, and
		// the trends area is disabled, so no news screen can open.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.property_item_label2).getVisibility());
		assertEquals("暂无动态", text(row, R.id.property_item_activitys));
		assertFalse(row.findViewById(R.id.property_item_trends_layout).isEnabled());
	}

	@Test
	public void selectModeTakesTheLocatedCityAndBackTwiceExits() throws Exception {
		AppHost host = new AppHost();
		// City code 0 leaves the session with no city chosen.
		host.storeSession(host.login("13900000002", "HZ002"), 0);
		// The select_city_action extra puts the picker in select mode: title 选择城市 and no back
		// arrow.
		Intent select = new Intent(host.app, PropertySelectCityActivity.class).putExtra("select_city_action", true);
		PropertySelectCityActivity pick = (PropertySelectCityActivity) host.open(select);
		assertEquals("选择城市", text(pick, R.id.txtTitle));
		assertEquals(View.GONE, pick.findViewById(R.id.imgLeft).getVisibility());
		waitFor(host, () -> pick.findViewById(R.id.location_button).getVisibility() == View.VISIBLE);
		// Tapping the located city saves 上海 with code 1 and moves on to the tabbed screen.
		pick.findViewById(R.id.location_button).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
		assertEquals("上海", prefs.getString("city", ""));
		assertEquals(1L, prefs.getLong("city_code", 0));
		assertTrue(pick.isFinishing());
		host.until(BottomActivity.class);

		PropertySelectCityActivity again = (PropertySelectCityActivity) host.open(select);
		// The first back press only shows the exit tip; the process lives on.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(host.app.getString(R.string.app_exist_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// 300 ms pass between the first press and the next events.
		host.settle(300);
		// the release of a press held a little longer is no second press
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// A second press 300 ms after the first still counts as the second one and kills the
		// process.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// leaving before the first fix stops the location client
		ActivityController<PropertySelectCityActivity> left = Robolectric.buildActivity(PropertySelectCityActivity.class).create();
		// The client is captured before destroy so its private started flag can be read
		// afterwards.
		LocationClient client = left.get().locationClient;
		left.destroy();
		assertFalse((Boolean) ReflectionHelpers.getField(client, "started"));
	}

	@Test
	public void likedListKeepsItsOwnCacheAndItsModeWhenRecreated() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		// The city list is loaded first, so its cached rows exist before the favourites open.
		projectsTab(host, 2);
		// offline, the favourites do not show the city list's cache
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		network.setActiveNetworkInfo(null);
		UserStarActivity offline = host.open(UserStarActivity.class);
		host.settle(300);
		// Zero rows shows the favourites did not fall back to the city list's cached rows.
		assertEquals(0, rows(offline.findViewById(R.id.list), R.id.property_item_name).size());

		network.setActiveNetworkInfo(online);
		// A favourites screen is set up and recreated, as after a configuration change. Every
		// restored fragment must still show no rows, so none has switched to the city list's data.
		ActivityController<UserStarActivity> stars = Robolectric.buildActivity(UserStarActivity.class).setup().recreate();
		host.settle(300);
		for (Fragment f : stars.get().getSupportFragmentManager().getFragments()) {
			assertEquals(0, rows(f.getView().findViewById(R.id.list), R.id.property_item_name).size());
		}
	}

	@Test
	public void cityPickerRetriesAFailedListAndReportsALocatedCityItCannotServe() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		// Every request for the city list is refused with a 500 and the message 服务繁忙.
		host.backend.on("/firm/v1/city", c -> {
			throw new BackendServer.Refusal(500, "服务繁忙");
		});
		// The location step reads this property as the located city. It is cleared in finally so
		// later tests do not inherit it.
		System.setProperty("norsatia.location.city", "北京市");
		try {
			PropertySelectCityActivity pick = host.open(PropertySelectCityActivity.class);
			// With the list refused, the location line reads 城市定位失败, the located-city button stays
			// hidden and the load-failed view shows with the server message as a toast.
			waitFor(host, () -> "城市定位失败".equals(text(pick, R.id.location_city_text)));
			assertEquals(View.GONE, pick.findViewById(R.id.location_button).getVisibility());
			assertEquals(View.VISIBLE, pick.findViewById(R.id.loadFailed).getVisibility());
			assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
			// reset drops the refusal, so the reload button's retry receives the three cities and
			// shows the content view.
			host.backend.reset();
			pick.findViewById(R.id.btnReLoad).performClick();
			waitFor(host, () -> pick.findViewById(R.id.content).getVisibility() == View.VISIBLE);
			assertEquals(3, ((ListView) pick.findViewById(R.id.mainlist)).getAdapter().getCount());
		} finally {
			System.clearProperty("norsatia.location.city");
		}
	}

	@Test
	public void searchFindsTheCitysProjectsKeepsHistoryAndClearsIt() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyActivity tab = projectsTab(host, 2);
		// The search icon on the first row opens the search screen.
		rows(tab.findViewById(R.id.list), R.id.property_item_name).get(0).findViewById(R.id.search).performClick();
		PropertySearchActivity search = host.until(PropertySearchActivity.class);
		ListView hits = search.findViewById(R.id.search_list);
		// Before any query the noData view is shown.
		assertEquals(View.VISIBLE, search.findViewById(R.id.noData).getVisibility());
		EditText box = search.findViewById(R.id.search_edit);
		// 西溪 matches only a 杭州 project, so searching from 上海 finds nothing. A fixed settle is used
		// because the expected count is already 0 before the query runs.
		box.setText("西溪");
		host.settle(200);
		assertEquals(0, hits.getAdapter().getCount());
		box.setText("滨江");
		waitFor(host, () -> hits.getAdapter().getCount() == 1);
		View hit = rows(hits, R.id.search_item_content).get(0);
		// Live hits hide the history layout.
		assertEquals(View.GONE, hit.findViewById(R.id.search_item_history_layout).getVisibility());
		hit.findViewById(R.id.search_item_content).performClick();
		// Opening a hit passes the first project's id, 1, and records the project in the search
		// history.
		assertEquals(1, host.until(PropertyDetailActivity.class).getIntent().getIntExtra("property_id", 0));

		// On a new search screen the history shows the opened project with its history layout and
		// delete button; deleting it leaves the list empty.
		PropertySearchActivity later = host.open(PropertySearchActivity.class);
		List<View> history = rows(later.findViewById(R.id.search_list), R.id.search_item_content);
		assertEquals(1, history.size());
		assertEquals("滨江花园", text(history.get(0), R.id.search_item_content));
		assertEquals(View.VISIBLE, history.get(0).findViewById(R.id.search_item_history_layout).getVisibility());
		history.get(0).findViewById(R.id.search_item_delete).performClick();
		assertEquals(0, ((ListView) later.findViewById(R.id.search_list)).getAdapter().getCount());
	}

	@Test
	public void homeHotProjectRowsShowTagsAndPriceAndOpenTheDetail() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		// At launch the tab host's current activity is the home screen.
		MainActivity home = (MainActivity) ((BottomActivity) host.current).getLocalActivityManager().getCurrentActivity();
		waitFor(host, () -> rows(home.findViewById(R.id.list), R.id.mp_name).size() == 2);
		View row = rows(home.findViewById(R.id.list), R.id.mp_name).get(0);
		assertEquals("滨江花园", text(row, R.id.mp_name));
		assertEquals("65000元/平", text(row, R.id.mp_price));
		LinearLayout tags = row.findViewById(R.id.mp_tags);
		// The row builds one child view per tag; the second is 学区.
		assertEquals(2, tags.getChildCount());
		assertEquals("学区", ((TextView) tags.getChildAt(1)).getText().toString());
		ListView list = (ListView) row.getParent();
		// The click goes through the row's own list with its real position; the id argument, 0, is
		// not checked.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals(1, host.until(PropertyDetailActivity.class).getIntent().getIntExtra("property_id", 0));
	}
}
