/*
 * Robolectric tests of the micro-shop. Each test logs an agent in through Session.tabs and reaches
 * the shop from the home tab. It then checks the registrations and visits summaries, the
 * per-project registrant and visit lists, calling a registrant and the email export dialogs. The
 * Session helpers rows, text and waitFor read list rows and texts and wait on the host. pullUp
 * drives paging without a gesture.
 */
package com.calrenor.norsatia.microshop;

import static com.calrenor.norsatia.property.Session.rows;
import static com.calrenor.norsatia.property.Session.text;
import static com.calrenor.norsatia.property.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.HistoryEmailDialog;
import com.calrenor.norsatia.property.Session;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.microshop.UsersActivity;
import com.calrenor.norsatia.ui.microshop.VisitDataFragment;
import com.calrenor.norsatia.ui.microshop.VisitDetailsActivity;
import com.calrenor.norsatia.widget.slidelist.MicroSlideView;
import com.github.mikephil.charting.data.LineData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MicroShopTest {

	/** The micro-shop as the home screen opens it, its registrations tab loaded. */
	static IndexActivity shop(AppHost host) throws InterruptedException {
		((BottomActivity) host.current).getLocalActivityManager().getCurrentActivity().findViewById(R.id.main_microshop).performClick();
		// The home tab's current child comes from TabActivityHost.getCurrentActivity, which is the
		// last tab started. Clicking that child's micro-shop entry starts IndexActivity, which
		// host.until waits for. The shop counts as loaded once it shows three project rows.
		IndexActivity shop = host.until(IndexActivity.class);
		waitFor(host, () -> rows(shop.findViewById(R.id.expand_list), R.id.project).size() == 3);
		return shop;
	}

	/**
	 * Calls the pull-up listener stored in the list's private mOnRefreshListener2 field and passes
	 * null for the refresh view, so this works only while the listener ignores that argument.
	 */
	static void pullUp(View list) {
		PullToRefreshBase.OnRefreshListener2<?> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		l.onPullUpToRefresh(null);
	}

	@Test
	public void registrationsShowTodayTotalChartAndRowsByExpiryAndAnExpiredOneIsRemoved() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		IndexActivity shop = shop(host);
		assertEquals("2", text(shop, R.id.account_whp_txt));
		assertEquals("7", text(shop, R.id.account_whp_all_txt));
		// The chart's data field holds a week: seven entries, where index 6, the last, carries
		// today's count of 2 shown above.
		LineData week = ReflectionHelpers.getField(shop.findViewById(R.id.line_chart), "data");
		assertEquals(7, week.sets.get(0).entries.size());
		assertEquals(2f, week.sets.get(0).entries.get(6).val, 0);
		List<View> rows = rows(shop.findViewById(R.id.expand_list), R.id.project);
		assertEquals("静安公馆", text(rows.get(0), R.id.project));
		assertTrue(rows.get(0) instanceof MicroSlideView);
		// The first row, a slide row drawn in grey 0xff999999, is the expired one; the second is a
		// plain row.
		assertEquals(0xff999999, ((TextView) rows.get(0).findViewById(R.id.project)).getCurrentTextColor());
		assertFalse(rows.get(1) instanceof MicroSlideView);
		assertEquals("2", text(rows.get(1), R.id.today));
		assertEquals("6", text(rows.get(1), R.id.total));

		// Clicking the first row's v_1 action removes it; rows is read again after the wait, since
		// the earlier list of views is from before the removal.
		rows.get(0).findViewById(R.id.v_1).performClick();
		waitFor(host, () -> rows(shop.findViewById(R.id.expand_list), R.id.project).size() == 2);
		rows = rows(shop.findViewById(R.id.expand_list), R.id.project);
		assertEquals("滨江花园", text(rows.get(0), R.id.project));
		assertFalse(rows.get(0) instanceof MicroSlideView);
		assertEquals("西溪雅苑", text(rows.get(1), R.id.project));
		assertTrue(rows.get(1) instanceof MicroSlideView);
	}

	@Test
	public void aProjectsRegistrantsComePageByPageAndCanBeCalled() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		View row = rows(shop(host).findViewById(R.id.expand_list), R.id.project).get(1);
		// The row's parent is the ListView, and getPositionForView gives the row's adapter
		// position, which can differ from its index among project rows when the list has headers.
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		UsersActivity users = host.until(UsersActivity.class);
		waitFor(host, () -> rows(users.findViewById(R.id.list), R.id.txt_user_name).size() == 5);
		assertEquals("滨江花园", text(users, R.id.txtTitle));
		assertEquals("2", text(users, R.id.txt_checkin_count_today));
		assertEquals("4", text(users, R.id.txt_visit_count_today));
		assertEquals("50%", text(users, R.id.txt_trans_rate_today));
		assertEquals("75%", text(users, R.id.txt_trans_rate_total));
		View first = rows(users.findViewById(R.id.list), R.id.txt_user_name).get(0);
		assertEquals("张先生", text(first, R.id.txt_user_name));

		// One pull-up adds the sixth registrant; a second finds no more pages, shows the
		// all-loaded toast and leaves the count at six.
		pullUp(users.findViewById(R.id.list));
		waitFor(host, () -> rows(users.findViewById(R.id.list), R.id.txt_user_name).size() == 6);
		pullUp(users.findViewById(R.id.list));
		waitFor(host, () -> "数据已全部加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, rows(users.findViewById(R.id.list), R.id.txt_user_name).size());

		rows(users.findViewById(R.id.list), R.id.txt_user_name).get(0).findViewById(R.id.txt_phone).performClick();
		// show() commits the dialog's fragment transaction on the main looper, so the tag lookup
		// needs a step first.
		host.step();
		DialogFragment ask = (DialogFragment) users.getSupportFragmentManager().findFragmentByTag("dialog_bind_project");
		// The sheet is the fragment's own view when it inflates one, else the decor view of the
		// dialog's window.
		View sheet = ask.getView() != null ? ask.getView() : ask.getDialog().getWindow().getDecorView();
		sheet.findViewById(R.id.btnOK).performClick();
		// The call intent goes to the first registrant's number.
		Intent call = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000011", call.getDataString());
	}

	@Test
	public void visitsShowTheirStatisticsAndOpenAProjectsVisitLog() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		IndexActivity shop = shop(host);
		// rbtnRight switches to the visits page; the loop then takes the view of the
		// VisitDataFragment among the shop's fragments.
		shop.findViewById(R.id.rbtnRight).performClick();
		View page = null;
		for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
			if (f instanceof VisitDataFragment) page = f.getView();
		}
		// A final copy is needed because page is reassigned in the loop, and the lambda below may
		// only capture an effectively final variable.
		View visits = page;
		waitFor(host, () -> rows(visits.findViewById(R.id.expand_list), R.id.project).size() == 3);
		assertEquals("4", text(visits, R.id.account_whp_txt));
		assertEquals("9", text(visits, R.id.account_whp_all_txt));
		View row = rows(visits.findViewById(R.id.expand_list), R.id.project).get(1);
		assertEquals("8", text(row, R.id.total));
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		VisitDetailsActivity log = host.until(VisitDetailsActivity.class);
		assertEquals("滨江花园", text(log, R.id.txtTitle));
		waitFor(host, () -> rows(log.findViewById(R.id.list), R.id.visit_detail_text).size() == 5);
		List<View> visitRows = rows(log.findViewById(R.id.list), R.id.visit_detail_text);
		// Expected times are built from LocalDate.now(), whose toString is yyyy-MM-dd, so they
		// follow the day the test runs: newest first, with yesterday's visit last at index 4.
		assertEquals(LocalDate.now() + " 10:20:00", text(visitRows.get(0), R.id.visit_detail_text));
		assertEquals(LocalDate.now().minusDays(1) + " 15:50:00", text(visitRows.get(4), R.id.visit_detail_text));
	}

	@Test
	public void emailExportChecksTheAddressForAllProjectsOrOne() throws Exception {
		AppHost host = Session.tabs("13800000001", "SH001", 1);
		IndexActivity shop = shop(host);
		// imgRight opens the export dialog for all projects, found by its "send email" tag after a
		// step.
		shop.findViewById(R.id.imgRight).performClick();
		host.step();
		DialogFragment mail = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("send email");
		View form = mail.getDialog().getWindow().getDecorView();
		assertEquals("导出所有楼盘数据", text(form, R.id.title));
		((EditText) form.findViewById(R.id.email_address)).setText("wang");
		// An address part with an empty host fails the format check: the error toast shows and the
		// dialog stays open.
		form.findViewById(R.id.single_button_lay).performClick();
		assertEquals("邮件格式不对", ShadowToast.getTextOfLatestToast());
		assertTrue(mail.getDialog().isShowing());
		((EditText) form.findViewById(R.id.email_host)).setText("example.com");
		form.findViewById(R.id.single_button_lay).performClick();
		// The success toast joins the two fields with @, here wang and example.com.
		waitFor(host, () -> "楼盘统计数据已成功发送到您的wang@example.com邮箱".equals(ShadowToast.getTextOfLatestToast()));

		View row = rows(shop.findViewById(R.id.expand_list), R.id.project).get(1);
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		UsersActivity users = host.until(UsersActivity.class);
		// Opened from the second project's UsersActivity, the same dialog is titled for that one
		// project only.
		users.findViewById(R.id.imgRight).performClick();
		host.step();
		View one = ((DialogFragment) users.getSupportFragmentManager().findFragmentByTag("send email")).getDialog().getWindow().getDecorView();
		assertEquals("导出滨江花园楼盘数据", text(one, R.id.title));
		((EditText) one.findViewById(R.id.email_address)).setText("li");
		((EditText) one.findViewById(R.id.email_host)).setText("example.com");
		one.findViewById(R.id.single_button_lay).performClick();
		waitFor(host, () -> "楼盘统计数据已成功发送到您的li@example.com邮箱".equals(ShadowToast.getTextOfLatestToast()));

		// the address list, handed over twice, stays the caller's and fills the dialog
		List<String> mine = new ArrayList<>(List.of("wang@example.com"));
		// The second instance is the one shown, and its history list must hold just the one
		// address.
		HistoryEmailDialog.getInstance(true, "选择发送邮箱", mine, true, "新增邮箱", "");
		HistoryEmailDialog history = HistoryEmailDialog.getInstance(true, "选择发送邮箱", mine, true, "新增邮箱", "");
		assertEquals(List.of("wang@example.com"), mine);
		history.show(users.getSupportFragmentManager(), "history email");
		host.step();
		assertEquals(1, ((ListView) history.getDialog().findViewById(R.id.history_list)).getAdapter().getCount());
	}
}
