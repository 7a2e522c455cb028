/*
 * Robolectric tests drive the cash-out screen against the backend that AppHost holds in process.
 * Each test signs in, opens DespoitActivity with a "grain" extra and waits until its list has rows
 * and its private listCards field is set. It then ticks item boxes and presses submit, and once
 * the dialog tagged "grainconvertdialog" has had time to appear, it picks a card there. The checks
 * read toasts, the on-screen amounts and the agent's grain on the backend. The dialog helper is
 * shared with DialogsTest.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.user.AccountCardManager;
import com.calrenor.norsatia.ui.user.CashRecordActivity;
import com.calrenor.norsatia.ui.user.DespoitActivity;
import com.calrenor.norsatia.ui.user.UserAuthorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsatia.core.http.uploadfile.RequestExecute;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Cashing out: the items to cash, choosing them, the card dialog, the cash records. */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

	static AppHost verified(String phone, String tenant, int authStatus) throws Exception {
		// Edits the backend agent after sign-in and then calls Steps.keepUser, the same pair of
		// steps the other tests use whenever they change a backend agent the app has already
		// loaded.
		AppHost host = Steps.signIn(phone, tenant, 1);
		host.backend.agent(phone, tenant).authStatus = authStatus;
		Steps.keepUser(host, phone, tenant);
		return host;
	}

	static DespoitActivity cashOut(AppHost host) throws InterruptedException {
		DespoitActivity page = (DespoitActivity) host.open(new Intent(host.app, DespoitActivity.class).putExtra("grain", "20"));
		// Waits for both loads because the card dialog opened by submit works from the card list;
		// waiting for rows alone could press submit before the cards have arrived.
		Steps.until(host, () -> Steps.rows(list(page)) > 0 && ReflectionHelpers.getField(page, "listCards") != null);
		return page;
	}

	static ListView list(DespoitActivity page) {
		// The pull-to-refresh widget wraps the real ListView, so positions on the returned list
		// count header views as well as items.
		return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
	}

	/** The box of the item's row as the list shows it. */
	static CheckBox box(DespoitActivity page, int item) {
		ListView list = list(page);
		// Turns an item index into a child index: headers come before items, and children are
		// counted from the first visible position. With one header and first visible position 0,
		// item 1 is child 2.
		return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition()).findViewById(R.id.da_box);
	}

	static View dialog(FragmentActivity a, String tag) {
		// Throws a NullPointerException if no fragment with that tag is showing yet, which is why
		// each caller settles before looking the dialog up.
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
	}

	static void chooseCard(FragmentActivity page, int position) {
		ListView cards = dialog(page, "grainconvertdialog").findViewById(R.id.bind_card_list);
		// Builds the row through the adapter and clicks that same position with id 0, so the click
		// listener sees exactly what a tap on that card would hand it.
		cards.performItemClick(cards.getAdapter().getView(position, null, cards), position, 0);
	}

	@Test
	public void cashesOutTheCheckedItemsToTheCard() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		DespoitActivity page = cashOut(host);
		assertEquals("20元", Steps.text(page, R.id.dh_total_money));
		View deal = Steps.row(list(page), 1);
		assertEquals("138****2222", Steps.text(deal, R.id.da_phone));
		assertEquals("滨江花园3栋2单元1201...", Steps.text(deal, R.id.da_addr));
		assertEquals("活动奖励", Steps.text(Steps.row(list(page), 2), R.id.da_addr));
		box(page, 0).performClick();
		box(page, 1).performClick();
		// Ticking both items brings the available amount up to the whole 20 passed as the grain
		// extra.
		assertEquals("20元", Steps.text(page, R.id.dh_avai_money));

		page.findViewById(R.id.submit).performClick();
		// Gives the card dialog time to be added before chooseCard looks it up by tag.
		host.settle(100);
		chooseCard(page, 0);
		Steps.toast(host, "提现申请已提交，请等待审核");
		// After the request is accepted, the total and the backend grain both drop from 20 to 0,
		// and the emptied list finally shows its no-data view.
		assertEquals("0元", Steps.text(page, R.id.dh_total_money));
		assertEquals(0, host.backend.agent("13800000001", "SH001").grain);
		Steps.until(host, () -> page.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

		page.findViewById(R.id.ll_detail).performClick();
		CashRecordActivity records = host.until(CashRecordActivity.class);
		// The record screen loads on its own, so the test waits for the applied sum; the success
		// sum stays at 0 while the one record is still under review.
		Steps.until(host, () -> "20元".equals(Steps.text(records, R.id.applyMoney)));
		assertEquals("0元", Steps.text(records, R.id.cashSuccessMoney));
		ListView rows = ((PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
		assertEquals("审核中", Steps.text(Steps.row(rows, 1), R.id.oneCashStatus));
		assertEquals("20", Steps.text(Steps.row(rows, 1), R.id.oneCashMoeny));
	}

	@Test
	public void cashOutNeedsRealNameAChoiceAndAnApprovedCard() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		Map<String, String> card = Map.of("cardOwner", "王", "cardType", "建设银行", "cardOpen", "浦东支行", "cardNum", "6217000010001234");
		// Binds a second card straight through the upload request, using a 4×4 bitmap as the card
		// image; code 0 means accepted. The card is left pending, so choosing it at position 1
		// below gives the card-review toast.
		assertEquals(0, RequestExecute.postRequest("/agent/v1/bind_card", card, "cardImg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).getCode());
		DespoitActivity page = cashOut(host);
		page.findViewById(R.id.submit).performClick();
		// Submitting with no box ticked stops at a prompt to choose an amount.
		assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

		box(page, 0).performClick();
		page.findViewById(R.id.submit).performClick();
		host.settle(100);
		chooseCard(page, 1);
		assertEquals("银行卡审核中", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the backend grain at 20.
		assertEquals(20, host.backend.agent("13800000001", "SH001").grain);

		BackendServer.Agent me = host.backend.agent("13800000001", "SH001");
		me.authStatus = 1;
		Steps.keepUser(host, "13800000001", "SH001");
		// With authStatus 1 the submit shows the real-name-review toast, with no card dialog
		// opened first.
		page.findViewById(R.id.submit).performClick();
		assertEquals("实名认证审核中", ShadowToast.getTextOfLatestToast());
		me.authStatus = 0;
		Steps.keepUser(host, "13800000001", "SH001");
		page.findViewById(R.id.submit).performClick();
		assertEquals("你还未实名认证哦", ShadowToast.getTextOfLatestToast());
		// With authStatus 0, submit both toasts and starts UserAuthorActivity.
		assertEquals(UserAuthorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWithdrawalAnsweredAfterTheScreenHasGoneIsKept() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		// Built with buildActivity rather than host.open so that the test drives the lifecycle and
		// can destroy the screen while the request is in flight.
		ActivityController<DespoitActivity> screen = Robolectric.buildActivity(DespoitActivity.class,
				new Intent(host.app, DespoitActivity.class).putExtra("grain", "20")).setup();
		DespoitActivity page = screen.get();
		Steps.until(host, () -> Steps.rows(list(page)) > 0 && ReflectionHelpers.getField(page, "listCards") != null);
		box(page, 0).performClick();
		page.findViewById(R.id.submit).performClick();
		host.settle(100);
		chooseCard(page, 0);
		screen.pause().stop().destroy();
		// The backend must still apply the withdrawal after the screen is gone. The later settle
		// gives any late callback time to run against the destroyed activity; the test has no
		// assertion after it, so it fails only if something throws.
		Steps.until(host, () -> host.backend.agent("13800000001", "SH001").grain < 20);
		host.settle(300);
	}

	@Test
	public void withoutACardTheDialogLeadsToBindingOne() throws Exception {
		// Uses the second agent with authStatus 2 and turns 200 straw into grain, so the screen
		// opens with a grain extra of "2".
		AppHost host = verified("13900000002", "HZ002", 2);
		host.backend.agent("13900000002", "HZ002").straw = 200;
		Steps.call(host, "/agent/v1/straw_to_grain", Map.of("straw", "200"));
		DespoitActivity page = (DespoitActivity) host.open(new Intent(host.app, DespoitActivity.class).putExtra("grain", "2"));
		// For this agent the submit button carries the bind-account label, and pressing it opens
		// the "card bind" dialog rather than the card list.
		Steps.until(host, () -> "绑定提现账号".equals(Steps.text(page, R.id.submit)));
		page.findViewById(R.id.submit).performClick();
		host.settle(100);
		dialog(page, "card bind").findViewById(R.id.btnOK).performClick();
		host.until(AccountCardManager.class);
	}

	@Test
	public void aNewSelectionSurvivesARedrawAfterAWithdrawal() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		host.backend.agent("13800000001", "SH001").straw = 600;
		// Six conversions of 100 straw each add six items. The first page then shows 5 rows, and
		// pulling to load more grows the list to 8.
		for (int i = 0; i < 6; i++) {
			Steps.call(host, "/agent/v1/straw_to_grain", Map.of("straw", "100"));
		}
		DespoitActivity page = cashOut(host);
		PullToRefreshListView ptr = page.findViewById(R.id.list);
		assertEquals(5, Steps.rows(list(page)));
		Steps.pull(ptr, true);
		Steps.until(host, () -> Steps.rows(list(page)) == 8);

		box(page, 0).performClick();
		page.findViewById(R.id.submit).performClick();
		host.settle(100);
		chooseCard(page, 0);
		Steps.toast(host, "提现申请已提交，请等待审核");
		// After the withdrawal the list reloads back to 5 rows, and only then is a new box ticked.
		Steps.until(host, () -> Steps.rows(list(page)) == 5);
		box(page, 1).performClick();
		assertEquals("1元", Steps.text(page, R.id.dh_avai_money));
		((BaseAdapter) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		host.settle(100);
		assertEquals(true, box(page, 1).isChecked());
		assertEquals("1元", Steps.text(page, R.id.dh_avai_money));
	}
}
