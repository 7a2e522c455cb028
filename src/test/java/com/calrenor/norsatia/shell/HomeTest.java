/*
 * Tests the home screen, MainActivity, built alone by Robolectric rather than inside the tab host.
 * home() stores a session with city 1 and sets the activity up, keeping the AppHost in host so
 * tests can edit backend tables afterwards. Rows are read from the activity's private adapter by
 * reflection. add builds a JSON row from alternating key and value arguments. Loads are
 * asynchronous, so each check waits with Shell.until for the expected state.
 */
package com.calrenor.norsatia.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.property.PropertyDetailActivity;
import com.calrenor.norsatia.ui.web.BannerWebActivity;
import com.calrenor.norsatia.widget.ImageCycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab: its paged project list, the ad carousel, the unread badge and going offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by home() or by the test itself, and read later to reach the backend and the
	 * application.
	 */
	private AppHost host;

	private ActivityController<MainActivity> home() throws Exception {
		host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static WlBaseAdapter<PropertyListModel> rows(MainActivity home) {
		return ReflectionHelpers.getField(home, "adapter");
	}

	/**
	 * fields alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
	 * non-String key throws ClassCastException.
	 */
	private static void add(JSONArray table, Object... fields) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < fields.length; i += 2) {
			row.put((String) fields[i], fields[i + 1]);
		}
		table.add(row);
	}

	@Test
	public void listPagesToItsEndAndReloadsOnRefresh() throws Exception {
		MainActivity home = home().get();
		Shell.until(() -> rows(home).getCount() == 2);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.list);
		// With only two rows the list offers pull-from-start alone.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		for (int i = 0; i < 5; i++) {
			// Five more city-1 projects make seven in all, and one city-2 project must never
			// appear.
			add(host.backend.table("projects"), "id", 10 + i, "cityId", 1, "name", "新盘" + i);
		}
		add(host.backend.table("projects"), "id", 20, "cityId", 2, "name", "别城");
		host.app.sendBroadcast(new Intent("refresh"));
		// After the refresh five of the seven rows show, so one page holds five; pulling up is
		// then enabled.
		Shell.until(() -> rows(home).getCount() == 5);
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		// The private listener is called directly to trigger a pull-up without a gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		pull.onPullUpToRefresh(list);
		// The second page adds the remaining two, so the last row, index 6, is 新盘4; the city-2
		// project is left out.
		Shell.until(() -> rows(home).getCount() == 7);
		assertEquals("新盘4", rows(home).getItem(6).getName());
		pull.onPullUpToRefresh(list);
		// A pull-up with nothing left shows the all-loaded toast, keeps seven rows and switches
		// back to pull-from-start.
		Shell.until(() -> "数据已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, rows(home).getCount());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		// the first row follows the two headers
		ListView view = list.getRefreshableView();
		// Position 2 is the first row after the two headers; no row view is passed.
		view.performItemClick(null, 2, 0);
		Intent detail = shadowOf(host.app).getNextStartedActivity();
		assertEquals(PropertyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(rows(home).getItem(0).getId(), detail.getIntExtra("property_id", 0));
	}

	@Test
	public void adsOpenTheBannerPageTheProjectOrTellOfAnUnknownType() throws Exception {
		host = new AppHost();
		// A type-3 ad with an empty project link is put first in the ads table, before the session
		// loads the carousel.
		host.backend.table("ads").add(0, new JSONObject(Map.of("imgUrl", "http://img.example/ad3.jpg", "type", 3, "projectLink", "")));
		host.storeSession(host.login("13800000001", "SH001"), 1);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.icv_advert)).getChildAt(0);
		Shell.until(() -> pager.getChildCount() == 2);
		pager.getChildAt(0).performClick();
		// A type-3 ad only gets the 未知类型 toast.
		assertEquals("未知类型", ShadowToast.getTextOfLatestToast());
		// The next ad opens project 1's detail.
		pager.getChildAt(1).performClick();
		Intent project = shadowOf(host.app).getNextStartedActivity();
		assertEquals(PropertyDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals(1, project.getIntExtra("property_id", 0));
		// Moving to page 1 makes the pager attach a third page, whose ad opens the banner page
		// with its url.
		pager.setCurrentItem(1, false);
		Shell.until(() -> pager.getChildCount() == 3);
		pager.getChildAt(2).performClick();
		Intent banner = shadowOf(host.app).getNextStartedActivity();
		assertEquals(BannerWebActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://www.example/event", banner.getStringExtra("url"));
	}

	@Test
	public void badgeSumsUnreadMessagesInThreeShapes() throws Exception {
		ActivityController<MainActivity> controller = home();
		TextView badge = (TextView) controller.get().findViewById(R.id.msg_count);
		// Four messages start unread, and the badge uses a fixed width of 14 dp.
		Shell.until(() -> "4".equals(badge.getText().toString()));
		assertEquals(AndroidUtils.dip2px(host.app, 14), badge.getLayoutParams().width);
		JSONArray messages = host.backend.table("messages");
		for (int i = 0; i < 96; i++) {
			add(messages, "id", 100 + i, "msgType", 2, "title", "消息" + i, "sendTime", "2025-06-01 09:00:00");
			// The count is reloaded by pause and resume. At i = 8 nine messages were added, so 4 +
			// 9 shows 13. At i = 95, 4 + 96 = 100 shows as ···, and both of these use a
			// wrap-content width.
			if (i == 8 || i == 95) {
				controller.pause().resume();
				String shown = i == 8 ? "13" : "···";
				Shell.until(() -> shown.equals(badge.getText().toString()));
				assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, badge.getLayoutParams().width);
			}
		}
		messages.clear();
		controller.pause().resume();
		// With the table empty the badge is hidden.
		Shell.until(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void offlineRestoresTheCachedUserAndReloadsTheListOnceBack() throws Exception {
		host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		// A cached profile under user_info_key stands in for the server's while offline.
		FileCacheManager.getInstance(host.app).putJsonString("user_info_key", "{\"nickName\":\"小王\",\"agentType\":1}");
		ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection before the activity starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View failed = home.findViewById(R.id.loadFailed);
		Shell.until(() -> failed.getVisibility() == View.VISIBLE);
		// Offline, the application's user info is rebuilt from the cached JSON.
		assertEquals("小王", ((NorsatiaApplication) host.app).getUserInfo().getNickName());

		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, the reload button fetches the list, shows the content view and
		// hides the failure view.
		home.findViewById(R.id.btnReLoad).performClick();
		Shell.until(() -> rows(home).getCount() == 2);
		assertEquals(View.VISIBLE, home.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, failed.getVisibility());
	}
}
