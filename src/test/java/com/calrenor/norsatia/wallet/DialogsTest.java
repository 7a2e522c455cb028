/*
 * Shows the filter panel, the deal-prize dialog and the card sheet directly on an invite screen,
 * then reads their window layout and rows. Each dialog is shown through the support fragment
 * manager under a tag, and the test settles before touching its views, since the dialog is built
 * only when the transaction runs. The prize helper builds beans with a fixed 元 unit.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.DealPrizeBean;
import com.calrenor.norsatia.dialog.BindCardsDialog;
import com.calrenor.norsatia.dialog.DealDialog;
import com.calrenor.norsatia.dialog.ListFilterDialog;
import com.calrenor.norsatia.ui.user.UserInviteActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drop-down filter panel and the deal-prize dialog, shown as their callers show them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void filterPanelOpensUnderItsColumnAndReportsThePick() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserInviteActivity screen = host.open(UserInviteActivity.class);
		List<String> kinds = List.of("全部客户", "报名客户");
		String[] picked = {null};
		// Passes the screen, the choices, the current label and the numbers 2 and 3; the assertion
		// below ties the 3 to the panel width being a third of the display width.
		ListFilterDialog panel = new ListFilterDialog(screen, kinds, "全部客户", 2, 3);
		// Concatenates item and position so that one string checks both; picking row 1 yields
		// "报名客户1".
		panel.setOnItemListener((item, position) -> picked[0] = item + position);
		panel.show(screen.getSupportFragmentManager(), "type");
		host.settle(100);
		WindowManager.LayoutParams lp = panel.getDialog().getWindow().getAttributes();
		assertEquals(Gravity.CENTER | Gravity.TOP, lp.gravity);
		assertEquals(screen.getWindowManager().getDefaultDisplay().getWidth() / 3, lp.width);
		assertEquals("全部客户", Steps.text(panel.getDialog().getWindow().getDecorView(), R.id.filter_type_txt));
		ListView list = panel.getDialog().findViewById(R.id.filter_type_list);
		list.performItemClick(Steps.row(list, 1), 1, 0);
		host.settle(100);
		assertEquals("报名客户1", picked[0]);
		// A pick must dismiss the panel, so its tag no longer finds a fragment.
		assertNull(screen.getSupportFragmentManager().findFragmentByTag("type"));
	}

	@Test
	public void dealPrizesShowTheirAmountsOrPending() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserInviteActivity screen = host.open(UserInviteActivity.class);
		List<DealPrizeBean> prizes = new ArrayList<>();
		prizes.add(prize("带看奖励", 2000, "住宅"));
		// A prize with no type and a commission of 0 hides its title row and shows the pending
		// text instead of an amount.
		prizes.add(prize(null, 0, "别墅"));
		DealDialog dialog = new DealDialog(R.style.httpDialog, prizes);
		dialog.show(screen.getSupportFragmentManager(), "deals");
		host.settle(100);
		ListView list = dialog.getDialog().findViewById(R.id.dialog_list);
		View first = Steps.row(list, 0), second = Steps.row(list, 1);
		assertEquals("带看奖励", Steps.text(first, R.id.deals_prize_item_text));
		assertEquals("2000元", Steps.text(first, R.id.deals_prize_item_money));
		assertEquals("(住宅)", Steps.text(first, R.id.deals_prize_item_type_text));
		assertEquals(View.GONE, second.findViewById(R.id.deals_prize_item_title).getVisibility());
		assertEquals("奖金待定", Steps.text(second, R.id.deals_prize_item_money));

		// An empty prize list shows the no-data view with its message.
		DealDialog none = new DealDialog(R.style.httpDialog, new ArrayList<>());
		none.show(screen.getSupportFragmentManager(), "none");
		host.settle(100);
		assertEquals("暂无成交奖励", Steps.text(none.getDialog().getWindow().getDecorView(), R.id.txt_nodata));
		assertEquals(View.VISIBLE, none.getDialog().findViewById(R.id.noData).getVisibility());
	}

	@Test
	public void cardSheetWithoutCardsStillOpens() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserInviteActivity screen = host.open(UserInviteActivity.class);
		// Opens the card sheet with no cards and the amount "100"; it must still show, with an
		// empty adapter.
		BindCardsDialog.newInstance(new ArrayList<>(), "100").show(screen.getSupportFragmentManager(), "cards");
		host.settle(100);
		ListView cards = CashOutTest.dialog(screen, "cards").findViewById(R.id.bind_card_list);
		assertEquals(0, cards.getAdapter().getCount());
	}

	/**
	 * Always sets the unit to 元, which is why the first prize reads "2000元".
	 */
	static DealPrizeBean prize(String type, int commission, String property) {
		DealPrizeBean b = new DealPrizeBean();
		b.setType(type);
		b.setCommission(commission);
		b.setUnit("元");
		b.setProperty(property);
		return b;
	}
}
