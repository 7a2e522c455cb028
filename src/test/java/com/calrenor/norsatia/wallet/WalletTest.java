/*
 * Robolectric tests of the wallet screens. Each wallet is opened from the backend agent's current
 * straw and grain, plus authStatus and binding extras chosen by the test. The tests cover
 * exchanging straw for grain at 100 straw per grain, the rejections for bad amounts, the income
 * and expense lists and their paging, the older account screen using the same endpoints, and which
 * toast or next screen each combination of real-name and card status gives when the user tries to
 * cash out.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.user.AccountCardManager;
import com.calrenor.norsatia.ui.user.ConvertDetailActivity;
import com.calrenor.norsatia.ui.user.DespoitActivity;
import com.calrenor.norsatia.ui.user.UserAccountActivity;
import com.calrenor.norsatia.ui.user.UserAuthorActivity;
import com.calrenor.norsatia.ui.user.UserDespoitActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallet: exchanging straw for grain, the income and expense records, the gate before cashing out. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Reads the balances when called, so change the backend's straw before calling it; authStatus
	 * and binding go straight into the extras.
	 */
	static UserDespoitActivity wallet(AppHost host, int authStatus, int binding) {
		BackendServer.Agent me = host.backend.agent("13800000001", "SH001");
		return (UserDespoitActivity) host.open(new Intent(host.app, UserDespoitActivity.class).putExtra("straw", me.straw)
				.putExtra("grain", me.grain).putExtra("authStatus", authStatus).putExtra("binding", binding));
	}

	@Test
	public void exchangesStrawForGrainAndRecordsBoth() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserDespoitActivity wallet = wallet(host, 0, 0);
		((EditText) wallet.findViewById(R.id.ud_straw_a)).setText("300");
		wallet.findViewById(R.id.ud_stg).performClick();
		Steps.toast(host, "兑换成功");
		// 300 straw out of 500 leaves 200, and 300 / 100 = 3 grain added to 20 gives 23.
		assertEquals("200", Steps.text(wallet, R.id.ud_straw));
		assertEquals("23", Steps.text(wallet, R.id.ud_grain));
		assertEquals(23, host.backend.agent("13800000001", "SH001").grain);

		wallet.findViewById(R.id.ll_detail).performClick();
		// Waits until the details screen opened by the click is the current activity.
		ConvertDetailActivity income = host.until(ConvertDetailActivity.class);
		ListView list = ((PullToRefreshListView) income.findViewById(R.id.ptrListView)).getRefreshableView();
		Steps.until(host, () -> list.getAdapter() != null);
		assertEquals("收入明细", AppHost.title(income));
		assertEquals("3\t元宝", Steps.text(Steps.row(list, list.getHeaderViewsCount()), R.id.convert_txt1));
		assertEquals("铜钱兑换", Steps.text(Steps.row(list, list.getHeaderViewsCount()), R.id.convert_txt3));

		wallet.findViewById(R.id.rl_detail).performClick();
		// The expense list opens as a second ConvertDetailActivity, so the test waits for the
		// current activity to change.
		Steps.until(host, () -> host.current != income);
		ConvertDetailActivity expense = (ConvertDetailActivity) host.current;
		ListView out = ((PullToRefreshListView) expense.findViewById(R.id.ptrListView)).getRefreshableView();
		Steps.until(host, () -> out.getAdapter() != null);
		assertEquals("支出明细", AppHost.title(expense));
		// Only the one exchange has been spent, so exactly one expense row is expected.
		assertEquals(1, Steps.rows(out));
		assertEquals("300\t铜钱", Steps.text(Steps.row(out, out.getHeaderViewsCount()), R.id.convert_txt1));
	}

	@Test
	public void exchangeTakesOnlyWholeHundredsWithinTheBalance() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserDespoitActivity wallet = wallet(host, 0, 0);
		// Pairs of typed amount and expected toast: empty, zero, above the 500 balance, a number
		// too large for an int (which gets the same toast as an over-balance amount), and an
		// amount that is not a whole hundred.
		String[][] cases = {{"", "请输入要兑换的铜钱数"}, {"0", "兑换铜钱数必须大于0"}, {"600", "输入数额超过可兑换铜钱"}, {"3000000000", "输入数额超过可兑换铜钱"},
				{"250", "兑换铜钱只能是100的整数倍哟"}};
		for (String[] c : cases) {
			((EditText) wallet.findViewById(R.id.ud_straw_a)).setText(c[0]);
			wallet.findViewById(R.id.ud_stg).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		host.settle(200);
		// The straw is still 500, so none of the rejected inputs reached the backend.
		assertEquals(500, host.backend.agent("13800000001", "SH001").straw);
	}

	@Test
	public void recordsLoadTheNextPageOnlyAfterAFullOne() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		// 1300 straw covers thirteen exchanges of 100, each sent as the app sends it and each
		// adding an income record.
		host.backend.agent("13800000001", "SH001").straw = 1300;
		for (int i = 0; i < 13; i++) {
			Steps.call(host, "/agent/v1/straw_to_grain", Map.of("straw", "100"));
		}
		ConvertDetailActivity income = (ConvertDetailActivity) host.open(new Intent(host.app, ConvertDetailActivity.class).putExtra("type", "收入明细"));
		PullToRefreshListView ptr = income.findViewById(R.id.ptrListView);
		Steps.until(host, () -> ptr.getRefreshableView().getAdapter() != null);
		// 15 rows make a full first page, so the list lets the user pull up for more (mode BOTH).
		assertEquals(15, Steps.rows(ptr.getRefreshableView()));
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		Steps.pull(ptr, true);
		Steps.until(host, () -> Steps.rows(ptr.getRefreshableView()) == 16);
		// The second page brings one row, 16 in all; a page shorter than full turns pulling off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, ptr.getMode());
	}

	@Test
	public void oldWalletScreenConvertsThroughTheSameEndpoints() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		host.backend.agent("13800000001", "SH001").straw = 10000;
		UserAccountActivity old = (UserAccountActivity) host.open(new Intent(host.app, UserAccountActivity.class)
				.putExtra("straw", 10000).putExtra("grain", 20).putExtra("grain_all", 20));
		((EditText) old.findViewById(R.id.account_straw_exchange_et)).setText("8000");
		// The grain field follows the typed straw before anything is sent: 8000 / 100 = 80.
		assertEquals("80", Steps.text(old, R.id.account_grain_et));
		old.findViewById(R.id.account_s2g_commit).performClick();
		Steps.toast(host, "兑换成功");
		// 10000 − 8000 leaves 2000 straw, and 20 + 80 gives 100 grain.
		assertEquals("2000", Steps.text(old, R.id.account_maijie_txt));
		assertEquals("100", Steps.text(old, R.id.account_maili_txt));
		((EditText) old.findViewById(R.id.account_straw_exchange_et)).setText("3000000000");
		old.findViewById(R.id.account_s2g_commit).performClick();
		assertEquals("输入数额超过可兑换铜钱", ShadowToast.getTextOfLatestToast());

		// the grain just gained can be cashed
		String[][] cases = {{"50", "元宝最少需100，才能兑换人民币哟"}, {"200", "输入数额超过可兑换元宝"}, {"3000000000", "输入数额超过可兑换元宝"}};
		// The grain-to-cash checks run only after the screen's card list has loaded.
		Steps.until(host, () -> ReflectionHelpers.getField(old, "listCards") != null);
		for (String[] c : cases) {
			((EditText) old.findViewById(R.id.account_grain_exchange_et)).setText(c[0]);
			old.findViewById(R.id.account_g2r_commit).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// the dialog sends the typed amount where the backend takes cash item ids
		((EditText) old.findViewById(R.id.account_grain_exchange_et)).setText("100");
		old.findViewById(R.id.account_g2r_commit).performClick();
		host.settle(100);
		CashOutTest.chooseCard(old, 0);
		Steps.toast(host, "提现项目不存在");
		// The failed request must leave the 100 grain untouched.
		assertEquals(100, host.backend.agent("13800000001", "SH001").grain);

		old.findViewById(R.id.imgRight).performClick();
		assertEquals("收入明细", AppHost.title(host.until(ConvertDetailActivity.class)));
	}

	@Test
	public void cashingOutWaitsForRealNameAndCard() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		// Each case holds authStatus, binding, the expected toast (or null) and the expected next
		// screen (or null).
		Object[][] cases = {{1, 0, "实名认证验证中", null}, {2, 1, null, DespoitActivity.class}, {2, 2, "银行卡绑定审核中", null},
				{2, 0, null, AccountCardManager.class}, {-1, 1, "实名认证失败，请重新认证", UserAuthorActivity.class},
				{0, 1, null, UserAuthorActivity.class}};
		for (Object[] c : cases) {
			// Without a reset, the previous case's toast would still be the latest and break the
			// null checks.
			ShadowToast.reset();
			Activity wallet = wallet(host, (Integer) c[0], (Integer) c[1]);
			wallet.findViewById(R.id.ud_exchange).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Each case opens its own wallet activity, so this intent can only come from this
			// click.
			Intent next = shadowOf(wallet).getNextStartedActivity();
			assertEquals(c[3] == null ? null : ((Class<?>) c[3]).getName(), next == null ? null : next.getComponent().getClassName());
			if (c[3] == DespoitActivity.class) {
				// The grain reaches the cash-out screen as a String extra, not an int.
				assertEquals("20", next.getStringExtra("grain"));
			}
		}
	}
}
