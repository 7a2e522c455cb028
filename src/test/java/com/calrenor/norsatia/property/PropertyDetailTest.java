/*
 * Robolectric tests of a project's detail page and the screens it opens. Each test logs an agent
 * in through Session.tabs and opens the page with detail, which waits for the favourite icon to
 * appear. The tests then check rendered fields, the favourite round trip with the server, nearby
 * cards, failure handling, calls, dialogs, gallery, map, sharing and customer reporting. Backend
 * replies arrive asynchronously, so checks that follow a network step go through waitFor. Dialogs
 * are looked up by tag after host.step.
 */
package com.calrenor.norsatia.property;

import static com.calrenor.norsatia.property.Session.rows;
import static com.calrenor.norsatia.property.Session.text;
import static com.calrenor.norsatia.property.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.PropertyStatistics;
import com.calrenor.norsatia.dialog.PropertyDetailGuideDialog;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.property.PropertyBrowseActivity;
import com.calrenor.norsatia.ui.property.PropertyDetailActivity;
import com.calrenor.norsatia.ui.property.PropertyMapActivity;
import com.calrenor.norsatia.ui.property.PropertySurroundActivity;
import com.calrenor.norsatia.ui.property.PropertyTrendsActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class PropertyDetailTest {

	/**
	 * Opens the detail page for a project id passed as the property_id extra; the imgRight icon
	 * becoming visible serves as the sign that the project has loaded.
	 */
	static PropertyDetailActivity detail(AppHost host, int id) throws InterruptedException {
		PropertyDetailActivity page = (PropertyDetailActivity) host.open(new Intent(host.app, PropertyDetailActivity.class).putExtra("property_id", id));
		waitFor(host, () -> page.findViewById(R.id.imgRight).getVisibility() == View.VISIBLE);
		return page;
	}

	/**
	 * Returns the resource id that the favourite icon's drawable was created from, so tests can
	 * compare it with R.drawable ids.
	 */
	static int icon(PropertyDetailActivity page) {
		return shadowOf(((ImageView) page.findViewById(R.id.imgRight)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsPricesDatesTagsAndCommissionsByItsRules() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyDetailActivity page = detail(host, 1);
		assertEquals("滨江花园", text(page, R.id.property_detail_name));
		assertEquals("3.2km", text(page, R.id.property_detail_distance));
		assertEquals("65000元/平", text(page, R.id.property_item_price));
		assertEquals("450万元~900万元", text(page, R.id.property_item_total_price));
		assertEquals("2025-03-01", text(page, R.id.property_item_open));
		assertEquals("2025-01-01 至 2025-12-31", text(page, R.id.property_detail_time));
		// two tags fill the two right-hand labels
		assertEquals(View.INVISIBLE, page.findViewById(R.id.property_detail_label1).getVisibility());
		assertEquals("学区", text(page, R.id.property_detail_label3));
		assertEquals("2000元 — 5000元", text(page, R.id.property_detail_reward_Commission));
		assertEquals("500元", text(page, R.id.property_detail_reward_prize));
		assertEquals("共3张图片", text(page, R.id.property_detail_count_text));
		assertEquals("35%", text(page, R.id.property_detail_base_green));
		// Project 1 starts out not liked, and opening the page does not add the guide dialog.
		assertEquals(R.drawable.icon_uncollect, icon(page));
		assertFalse(PropertyDetailGuideDialog.getInstance().isAdded());

		// a project without a cooperation period, plot ratio or tuike range
		page = detail(host, 3);
		// Missing fields fall back to placeholder texts, and the trends block is hidden for this
		// project.
		assertEquals("300元~600元", text(page, R.id.property_item_total_price));
		assertEquals("时间待定", text(page, R.id.property_detail_time));
		assertEquals("暂无", text(page, R.id.property_detail_base_plot));
		assertEquals("湿地", text(page, R.id.property_detail_label3));
		assertEquals(View.GONE, page.findViewById(R.id.property_detail_trends_view).getVisibility());
	}

	@Test
	public void likeAndUnlikeAreKeptByTheServer() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		// The favourites screen is opened first and kept, so its list can be watched reloading
		// when the like reaches the server.
		UserStarActivity stars = host.open(UserStarActivity.class);
		PropertyDetailActivity page = detail(host, 2);
		page.findViewById(R.id.imgRight).performClick();
		waitFor(host, () -> "成功收藏此楼盘".equals(ShadowToast.getTextOfLatestToast()));
		// The icon switches to the liked drawable once the toast has shown.
		assertEquals(R.drawable.icon_collected, icon(page));
		// the favourites below reload once the server has the like
		waitFor(host, () -> rows(stars.findViewById(R.id.list), R.id.property_item_name).size() == 1);
		assertEquals("静安公馆", text(rows(stars.findViewById(R.id.list), R.id.property_item_name).get(0), R.id.property_item_name));

		// A fresh page for project 2 reads the like from the server, so it opens with the liked
		// icon. Unliking then empties the favourites, and a third page opens unliked.
		page = detail(host, 2);
		assertEquals(R.drawable.icon_collected, icon(page));
		page.findViewById(R.id.imgRight).performClick();
		waitFor(host, () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(host, () -> rows(stars.findViewById(R.id.list), R.id.property_item_name).isEmpty());
		assertEquals(R.drawable.icon_uncollect, icon(detail(host, 2)));
	}

	@Test
	public void nearbyCardsAreNearestFirstAndOpenTheirProject() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyDetailActivity page = detail(host, 1);
		RecyclerView cards = page.findViewById(R.id.recyclerview);
		assertEquals(2, cards.getAdapter().getItemCount());
		// The RecyclerView is measured with unspecified specs (0, 0) and laid out 2000 by 400 so
		// that it creates its child views before getChildAt is read.
		cards.measure(0, 0);
		cards.layout(0, 0, 2000, 400);
		View first = cards.getChildAt(0);
		// Of the two cards, the nearest, at 5.4km, comes first.
		assertEquals("静安公馆", text(first, R.id.property_name));
		assertEquals("5.4km", text(first, R.id.property_distance));
		// Opening a card finishes this page; the wait ends when the host's current activity is
		// another detail page showing the card's project.
		first.performClick();
		assertTrue(page.isFinishing());
		waitFor(host, () -> host.current != page && "静安公馆".equals(text(host.current, R.id.property_detail_name)));
	}

	@Test
	public void detailRendersBeforeTheFirstLocationFix() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		((NorsatiaApplication) host.app).setLatitude("");
		((NorsatiaApplication) host.app).setLontitude("");
		// With both stored coordinates set to empty strings, as before any location fix, the page
		// must still fill its content.
		PropertyDetailActivity page = detail(host, 1);
		assertEquals("滨江花园", text(page, R.id.property_detail_name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.content).getVisibility());

		// An unknown id, 99, gets the not-found toast and the load-failed view instead of content.
		PropertyDetailActivity unknown = (PropertyDetailActivity) host.open(new Intent(host.app, PropertyDetailActivity.class).putExtra("property_id", 99));
		waitFor(host, () -> "楼盘不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.loadFailed).getVisibility());

		// nor does a failed nearby request keep the project from showing
		host.backend.on("/project/v1/nearby_project", c -> {
			throw new BackendServer.Refusal(500, "服务繁忙");
		});
		page = detail(host, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.content).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.property_detail_nearby_view).getVisibility());
	}

	@Test
	public void callSurroundingsDealsNewsBaseInfoAndGallery() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyDetailActivity page = detail(host, 1);
		page.findViewById(R.id.contact_leader).performClick();
		// The contact button starts a call intent to the project's leader number.
		Intent call = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02150000001", call.getDataString());

		// The expand row toggles the base-info block: a first click shows it and a second hides
		// it.
		page.findViewById(R.id.property_detail_expand_layout).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.property_detail_base).getVisibility());
		page.findViewById(R.id.property_detail_expand_layout).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.property_detail_base).getVisibility());

		page.findViewById(R.id.deals_layout).performClick();
		// The deals dialog, found by its "deals" tag after a step, lists three items.
		host.step();
		DialogFragment deals = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("deals");
		ListView prizes = deals.getDialog().findViewById(R.id.dialog_list);
		assertEquals(3, prizes.getAdapter().getCount());

		page.findViewById(R.id.property_detail_transport).performClick();
		PropertySurroundActivity around = host.until(PropertySurroundActivity.class);
		// The first child of surrounds_content is the bus group, with its title and content read
		// from its own views.
		View bus = ((android.view.ViewGroup) around.findViewById(R.id.surrounds_content)).getChildAt(0);
		assertEquals("公交", text(bus, R.id.property_surrounds_title));
		assertEquals("81路", text(bus, R.id.property_surrounds_content));

		ListView news = page.findViewById(R.id.trends_list);
		// Clicking the first news row opens its trends screen; that screen's content loads after
		// it opens, hence the wait.
		news.performItemClick(news.getChildAt(0), 0, 0);
		PropertyTrendsActivity trend = host.until(PropertyTrendsActivity.class);
		waitFor(host, () -> text(trend, R.id.property_trends_content).length() > 0);
		assertEquals("滨江花园带看奖励上调", text(trend, R.id.property_trends_title));
		assertEquals("2025-04-10", text(trend, R.id.property_trends_time));

		page.findViewById(R.id.property_image).performClick();
		PropertyBrowseActivity gallery = host.until(PropertyBrowseActivity.class);
		assertEquals("1/3", text(gallery, R.id.txtTitle));
		((android.support.v4.view.ViewPager) gallery.findViewById(R.id.vpPager)).setCurrentItem(2);
		// setCurrentItem takes a zero-based index, so item 2 is the third of three photos and the
		// title reads 3/3.
		assertEquals("3/3", text(gallery, R.id.txtTitle));

		// in save-flow mode on a mobile network the photos stay closed
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("wifi_mode_key", true).commit();
		// commit() writes the preference synchronously, so the next click already sees save-flow
		// mode and shows its toast instead of the gallery.
		page.findViewById(R.id.property_image).performClick();
		assertEquals("当前为省流量模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapShowsTheProjectsMarkerAndPopup() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		detail(host, 1).findViewById(R.id.map_link_layout).performClick();
		PropertyMapActivity map = host.until(PropertyMapActivity.class);
		// The map screen gets the project's coordinates and address as intent extras, compared
		// within a 1e-9 tolerance.
		assertEquals(31.24, map.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(121.505, map.getIntent().getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals("浦东新区滨江大道100号", map.getIntent().getStringExtra("property_address"));
		assertEquals("楼盘位置", text(map, R.id.txtTitle));
		// After a step no toast has been shown, and the map view's first child is the marker
		// image, with the popup's texts beside it.
		host.step();
		assertNull(ShadowToast.getTextOfLatestToast());
		android.view.ViewGroup shown = map.findViewById(R.id.bmapView);
		assertEquals(R.drawable.icon_gcoding, shadowOf(((ImageView) shown.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals("滨江花园", text(shown, R.id.map_property_name));
		assertEquals("浦东新区滨江大道100号", text(shown, R.id.map_property_address));
		assertEquals("到这里去", text(shown, R.id.map_property_path));
		// with the map app installed, 到这里去 opens it
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(host.app.getPackageManager()).installPackage(baidu);
		shown.findViewById(R.id.map_property_path).performClick();
		assertEquals("com.baidu.BaiduMap", shadowOf(host.app).getNextStartedActivity().getPackage());
	}

	@Test
	public void shareEditsTheTextSharesTheLinkAndAddsTheProjectToTheMicroShop() throws Exception {
		// A second agent is used here; after the share, project 1 must be the fourth row, index 3,
		// of this agent's micro-shop.
		AppHost host = Session.tabs("13900000002", "HZ002", 2);
		PropertyDetailActivity page = detail(host, 1);
		page.findViewById(R.id.property_icon_share).performClick();
		host.step();
		DialogFragment edit = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share");
		View sheet = edit.getView() != null ? edit.getView() : edit.getDialog().getWindow().getDecorView();
		// The share text starts as the project name in brackets followed by a space, and the
		// prompt shows how many characters are left.
		assertEquals("【滨江花园】 ", text(sheet, R.id.content));
		assertEquals("还能输入 93 字", text(sheet, R.id.prompt));
		sheet.findViewById(R.id.confirm_btn).performClick();
		try {
			// The share sheet is read from the page's private oks field, and the link from the url
			// field of its params.
			OnekeyShare oks = org.robolectric.util.ReflectionHelpers.getField(page, "oks");
			assertTrue(oks.isShowing());
			// the public link names the project, not the agent's session
			String link = ReflectionHelpers.getField(ReflectionHelpers.getField(oks, "params"), "url");
			assertTrue(link.contains("/weishop/detail.html?id=1&"));
			assertFalse(link.contains(PreferenceManager.getDefaultSharedPreferences(host.app).getString("session", null)));
			host.settle(300);
			IndexActivity shop = host.open(IndexActivity.class);
			// The ListView sits inside expand_list under android.R.id.list, and its adapter items
			// are PropertyStatistics.
			ListView rows = shop.findViewById(R.id.expand_list).findViewById(android.R.id.list);
			waitFor(host, () -> rows.getAdapter().getCount() == 4);
			assertEquals("滨江花园", ((PropertyStatistics) rows.getAdapter().getItem(3)).getProjectName());
		} finally {
			// the code saves the picture under the relative path a device resolves from "/"
			for (File f = new File("mnt/sdcard/temp/ScreenImages/property_temp1.png"); f != null; f = f.getParentFile()) {
				// Walking up from the file deletes it and then each parent in turn: ScreenImages,
				// temp, sdcard and mnt. File.delete leaves a non-empty directory in place, and the
				// loop ends when getParentFile of mnt returns null.
				f.delete();
			}
		}
	}

	@Test
	public void reportAndRecommendACustomerForTheProject() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		PropertyDetailActivity page = detail(host, 1);
		page.findViewById(R.id.property_detail_records).performClick();
		CustomerOperatorActivity report = host.until(CustomerOperatorActivity.class);
		// The report screen receives the project id as a long extra.
		assertEquals(1L, report.getIntent().getLongExtra("propertyId", -1));
		// the project picker, once the projects have arrived, marks the chosen project and takes another
		waitFor(host, () -> ReflectionHelpers.getField(report, "projects") != null);
		report.findViewById(R.id.r_selectProject).performClick();
		waitFor(host, () -> report.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
		DialogFragment picker = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
		ListView projects = picker.getDialog().findViewById(R.id.list);
		// A step lets the picker's list create its rows before the first one is read; row 0 is the
		// page's project, highlighted in 0xffee5854.
		host.step();
		TextView chosen = projects.getChildAt(0).findViewById(R.id.project_name);
		assertEquals("滨江花园", chosen.getText().toString());
		assertEquals(0xffee5854, chosen.getCurrentTextColor());
		// Picking row 1 replaces the chosen project on the report screen.
		projects.performItemClick(projects.getChildAt(1), 1, 0);
		assertEquals("静安公馆", text(report, R.id.txtProjectName));

		page.findViewById(R.id.property_detail_recommend).performClick();
		BottomActivity tabs = host.until(BottomActivity.class);
		// Recommend switches to the tabs screen at index 2 and passes the project id as the string
		// "1", not as a number.
		assertEquals(2, tabs.getIntent().getIntExtra("curIndex", 0));
		assertEquals("1", tabs.getIntent().getStringExtra("propertyId"));
	}
}
