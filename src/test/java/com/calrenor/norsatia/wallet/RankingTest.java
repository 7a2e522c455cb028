/*
 * Robolectric tests that sign an agent in, open a ranking screen and wait for each pager page's
 * list to fill from the test backend before checking names, counts and row styling. A store agent
 * gets a store board and a city board, and picking another city through the city picker reloads
 * the city board. A free agent gets a grain board and a friend board, and a screen opened with no
 * active network still lists the grain board. A last test checks that turning on save-flow mode
 * stops avatar loads for rows built afterwards.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.ranking.FreeRankingActivity;
import com.calrenor.norsatia.ui.ranking.RankingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rankings: store and city boards for store agents, grain and friend boards for free agents. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/**
	 * Takes the fragment at this pager index, unwraps its PullToRefreshListView to the inner
	 * ListView, and runs the app until at least one item row shows; Steps.until fails the test if
	 * that never happens.
	 */
	static ListView board(AppHost host, android.app.Activity page, int index) throws InterruptedException {
		ViewPager pager = page.findViewById(R.id.vpMain);
		View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
		Steps.until(host, () -> Steps.rows(list) > 0);
		return list;
	}

	@Test
	public void storeAgentSeesStoreAndCityBoards() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		BackendServer.Agent me = host.backend.agent("13800000001", "SH001");
		// The app's user was copied from this record at sign-in, so these edits change only what
		// the backend answers from now on.
		me.status = 3;
		me.storeId = "11";
		RankingActivity page = host.open(RankingActivity.class);
		ListView store = board(host, page, 0);
		assertEquals("张强 王明", Steps.names(store, R.id.txtName));
		// Position 1 is counted with headers included, as Steps.row counts.
		assertEquals("3", Steps.text(Steps.row(store, 1), R.id.txtNum));
		// Compares the resource the rank icon was inflated from, since drawables cannot be
		// compared directly.
		assertEquals(R.drawable.icon_sort_1, shadowOf(((ImageView) Steps.row(store, 1).findViewById(R.id.img_sort)).getDrawable()).getCreatedFromResId());
		assertEquals("张强 王明", Steps.names(board(host, page, 1), R.id.txtName));

		// The right tab first shows the city board, labelled with the signed-in city.
		page.findViewById(R.id.rbtnRight).performClick();
		assertEquals("上海总榜", Steps.text(page, R.id.rbtnRight));
		page.findViewById(R.id.imgRightLayout).performClick();
		Intent picker = shadowOf(page).getNextStartedActivity();
		assertEquals(PropertySelectCityActivity.class.getName(), picker.getComponent().getClassName());
		// Hands back the chosen city as the picker would, with result code 550, cityId 2 and
		// cityName 杭州.
		shadowOf(page).receiveResult(picker, 550, new Intent().putExtra("cityId", "2").putExtra("cityName", "杭州"));
		assertEquals("杭州总榜", Steps.text(page, R.id.rbtnRight));
		ViewPager pager = page.findViewById(R.id.vpMain);
		ListView city = ((PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.list)).getRefreshableView();
		// board() is not reused here because it waits for rows to appear; the reloaded board for
		// the new city is expected to end up empty.
		Steps.until(host, () -> Steps.rows(city) == 0);
	}

	@Test
	public void freeAgentSeesGrainAndFriendBoardsAndTheCacheOffline() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		FreeRankingActivity page = host.open(FreeRankingActivity.class);
		ListView grain = board(host, page, 0);
		assertEquals("小赵 小钱 小孙 小李", Steps.names(grain, R.id.txtName));
		assertEquals("30", Steps.text(Steps.row(grain, 1), R.id.txtNum));
		// The fourth grain row is drawn differently: it shows a friend count, a blue name and no
		// rank icon.
		assertEquals("2人", Steps.text(Steps.row(grain, 4), R.id.txtFriendNum));
		assertEquals(Color.parseColor("#0F82CE"), ((TextView) Steps.row(grain, 4).findViewById(R.id.txtName)).getCurrentTextColor());
		assertEquals(View.GONE, Steps.row(grain, 4).findViewById(R.id.img_sort).getVisibility());
		ListView friends = board(host, page, 1);
		assertEquals("小李 小赵 小钱", Steps.names(friends, R.id.txtName));
		assertEquals("2人", Steps.text(Steps.row(friends, 1), R.id.txtNum));

		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network reported, the next screen must show the same four names without a
		// fresh answer.
		shadowOf(cm).setActiveNetworkInfo(null);
		FreeRankingActivity offline = host.open(FreeRankingActivity.class);
		assertEquals("小赵 小钱 小孙 小李", Steps.names(board(host, offline, 0), R.id.txtName));
	}

	@Test
	public void avatarsStayUnloadedInSaveFlowMode() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		FreeRankingActivity page = host.open(FreeRankingActivity.class);
		ListView grain = board(host, page, 0);
		ImageView avatar = Steps.row(grain, 1).findViewById(R.id.imgHeader);
		// A non-null loading URI means the image loader was asked to fill this view.
		assertNotNull(ImageLoader.getInstance().getLoadingUriForView(avatar));
		((NorsatiaApplication) host.app).setSaveFlowMode(true);
		avatar = Steps.row(grain, 1).findViewById(R.id.imgHeader);
		// The row is rebuilt with a null convertView, so this reflects the mode that is now on.
		assertNull(ImageLoader.getInstance().getLoadingUriForView(avatar));
	}
}
