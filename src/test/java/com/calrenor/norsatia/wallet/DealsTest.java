/*
 * Tests for the deal list, the deal detail stages, the performance counts and the favourites
 * screen. They sign in as one of two seeded agents, the first with 1 as the third argument to
 * signIn and the second with 2, and compare the texts each one is shown. The deal list is opened
 * through the deals helper, which waits only until the list has an adapter. Later steps change the
 * backend agent or post a report, then open a fresh screen to see the effect.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.user.UserAchievementActivity;
import com.calrenor.norsatia.ui.user.UserDealDetailActivity;
import com.calrenor.norsatia.ui.user.UserDealListActivity;
import com.calrenor.norsatia.ui.user.UserStarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Deals and their progress, performance, favourite projects. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	static ListView deals(AppHost host) throws InterruptedException {
		UserDealListActivity page = host.open(UserDealListActivity.class);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.ptrListView)).getRefreshableView();
		// Waits for an adapter, not for rows, so callers read rows that the first load filled in.
		Steps.until(host, () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void storeAgentSeesDealsAndTheirProgress() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		ListView list = deals(host);
		// The first agent's commission lines speak of the firm earning the commission, and the
		// second line's sum has already been paid.
		assertEquals("您的客户李四13833334444交易完成，您所在的经纪公司将获得8000元佣金奖励", Steps.text(Steps.row(list, 1), R.id.commission_content));
		assertEquals("您的客户张三13811112222交易完成，您所在的经纪公司已获得5000元佣金奖励", Steps.text(Steps.row(list, 2), R.id.commission_content));
		assertEquals("2025-03-20", Steps.text(Steps.row(list, 2), R.id.commission_time));

		// Clicking a deal opens its detail; the stage list must show exactly six stages in this
		// order.
		list.performItemClick(Steps.row(list, 2), 2, 0);
		UserDealDetailActivity detail = host.until(UserDealDetailActivity.class);
		assertEquals("张三", Steps.text(detail, R.id.txtName));
		ListView stages = detail.findViewById(R.id.baobeiProcess);
		String[] expected = {"报备", "带看", "认购", "签约", "可结佣", "已结佣"};
		assertEquals(expected.length, stages.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], Steps.text(Steps.row(stages, i), R.id.txtBaobeiStatus));
		}

		// an agent who has not chosen a role yet
		host.backend.agent("13800000001", "SH001").agentType = 0;
		Steps.keepUser(host, "13800000001", "SH001");
		// With agentType set to 0 and the user refreshed, a newly opened list shows the same row
		// with an empty commission text.
		assertEquals("", Steps.text(Steps.row(deals(host), 1), R.id.commission_content));
	}

	@Test
	public void freeAgentSeesFriendsDealsWithoutProgress() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		ListView list = deals(host);
		assertEquals("您的客户王五13866667777交易完成，您将获得300元宝", Steps.text(Steps.row(list, 1), R.id.commission_content));
		// The second agent's rows cover own customers, first-level friends and second-level
		// friends, each with its own reward amount.
		assertEquals("您的下线小赵的客户交易完成，您将获得100元宝", Steps.text(Steps.row(list, 2), R.id.commission_content));
		assertEquals("您的二级下线的客户交易完成，您将获得50元宝", Steps.text(Steps.row(list, 3), R.id.commission_content));
		list.performItemClick(Steps.row(list, 2), 2, 0);
		// For this agent a row click starts no activity at all.
		assertNull(shadowOf(host.current).getNextStartedActivity());
	}

	@Test
	public void performanceCountsTheAgentsCustomersByTheirProgress() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserAchievementActivity page = host.open(UserAchievementActivity.class);
		Steps.until(host, () -> "8".equals(Steps.text(page, R.id.zong_txt)) && "3".equals(Steps.text(page, R.id.daofang_txt)));
		// Waits until two of the counts match, then lets 1200 ms pass, so the asserts below would
		// also catch any later change to the three counts.
		host.settle(1200);
		assertEquals("2", Steps.text(page, R.id.rengou_txt));
		assertEquals("3", Steps.text(page, R.id.daofang_txt));
		assertEquals("8", Steps.text(page, R.id.zong_txt));

		// a new report counts at once
		Steps.call(host, "/customer/v1/bao_bei", Map.of("name", "孙九", "phone", "13955559999", "projectId", "1"));
		UserAchievementActivity again = host.open(UserAchievementActivity.class);
		Steps.until(host, () -> "9".equals(Steps.text(again, R.id.zong_txt)));
	}

	@Test
	public void favouritesStartEmpty() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserStarActivity page = host.open(UserStarActivity.class);
		Steps.until(host, () -> "暂无收藏".equals(Steps.text(page, R.id.txt_nodata)));
		assertEquals("收藏楼盘", AppHost.title(page));

		// Recreating the activity must leave exactly one fragment, so the screen must not add a
		// second copy of its fragment on rebuild.
		ActivityController<UserStarActivity> turned = Robolectric.buildActivity(UserStarActivity.class).setup().recreate();
		Steps.until(host, () -> "暂无收藏".equals(Steps.text(turned.get(), R.id.txt_nodata)));
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
	}
}
