/*
 * Tests the customer search screen: results while typing, the detail screen opened from a hit or
 * from the history, and the stored search history. history reads the history fragment's list,
 * which is a plain ListView and not wrapped for pull-to-refresh. detail waits for the detail
 * screen and then for its data to show the named customer. save writes rows straight into the
 * search-history table, so the second test can start with a history already in place.
 */
package com.calrenor.norsatia.customer;

import static com.calrenor.norsatia.customer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ormhelper.DAOHelper;
import com.calrenor.norsatia.ui.customer.CustomerDetailActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.customer.SearchCustomerActivity;
import com.calrenor.norsatia.ui.customer.SearchHistoryFragment;
import com.calrenor.norsatia.ui.customer.SearchResultFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchCustomerTest {

	static ListView history(SearchCustomerActivity s) {
		return fragment(s, SearchHistoryFragment.class).getView().findViewById(R.id.list);
	}

	/**
	 * The detail screen fills in its fields after it opens, so waiting only for the activity is
	 * not enough.
	 */
	static CustomerDetailActivity detail(AppHost host, String name) throws Exception {
		CustomerDetailActivity d = host.until(CustomerDetailActivity.class);
		until(host, () -> name.equals(d.<TextView>findViewById(R.id.txtName).getText().toString()));
		return d;
	}

	@Test
	public void searchOpensAHitAndKeepsItInTheHistory() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = CustomerListsTest.open(host, 0);
		a.findViewById(R.id.imgRight).performClick();
		SearchCustomerActivity s = host.until(SearchCustomerActivity.class);
		idle();
		// With no history yet, the history fragment shows its empty view.
		assertEquals(View.VISIBLE, fragment(s, SearchHistoryFragment.class).getView().findViewById(R.id.noData).getVisibility());
		s.<EditText>findViewById(R.id.search_edit).setText("张");
		idle();
		// Typing runs the search, and the wait ends only when the results are exactly the single
		// matching customer.
		until(host, () -> texts(list(fragment(s, SearchResultFragment.class)), R.id.txtUserName).equals(List.of("张伟")));
		list(fragment(s, SearchResultFragment.class)).performItemClick(null, 1, 0);
		// the detail opens with the customer as listed: reported and free to recommend
		CustomerDetailActivity d = detail(host, "张伟");
		// The menu icons show that recommending and viewing are both available.
		assertEquals(List.of(R.drawable.icon_customer_recomm, R.drawable.icon_customer_look), CustomerDetailTest.menu(d));
		// the hit keeps its buttons on the result list
		row(list(fragment(s, SearchResultFragment.class)), R.id.txtUserName, "张伟").findViewById(R.id.l_btnleft).performClick();
		until(host, () -> "成功推荐客户".equals(ShadowToast.getTextOfLatestToast()));
		// by phone, more hits: a row bound for one recommended, reused for one to recommend
		s.<EditText>findViewById(R.id.search_edit).setText("1391111000");
		idle();
		ListView all = list(fragment(s, SearchResultFragment.class));
		until(host, () -> texts(all, R.id.txtUserName).containsAll(List.of("王芳", "陈静")));
		// The row is built for one customer and then reused for another, so the label must come
		// from the second customer and not be left over from the first.
		View reused = all.getAdapter().getView(at(all, "王芳"), null, all);
		reused = all.getAdapter().getView(at(all, "陈静"), reused, all);
		assertEquals("推荐", ((TextView) reused.findViewById(R.id.txtLeft)).getText().toString());
		// emptied, the search shows the history again; a row opens the customer as the search found it
		s.<EditText>findViewById(R.id.search_edit).setText("");
		idle();
		assertEquals(List.of("张伟"), texts(history(s), R.id.search_history_name));
		history(s).performItemClick(null, 0, 0);
		CustomerDetailActivity h = (CustomerDetailActivity) host.open(started(s));
		until(host, () -> h.<TextView>findViewById(R.id.txtName).getText().length() > 0);
		assertEquals("滨江花园", h.<TextView>findViewById(R.id.txtProjectName).getText().toString());
		// The detail opened from the history shows the same menu as the one opened from the search
		// results.
		assertEquals(CustomerDetailTest.menu(d), CustomerDetailTest.menu(h));
	}

	/**
	 * Writes a customer straight to the search-history DAO, with the time that sets its order in
	 * the history.
	 */
	static void save(AppHost host, String id, String name, long time, int status, String project) {
		CustomerModel c = new CustomerModel();
		c.setId(id);
		c.setName(name);
		c.setTime(time);
		c.setStatus(status);
		c.setProjectName(project);
		DAOHelper.getCustomerSearchDao(host.app).create(c);
	}

	@Test
	public void historyListsNewestFirstOpensAndIsDeleted() throws Exception {
		AppHost host = agent(1);
		save(host, "103", "王芳", 1000, 2, "滨江花园");
		save(host, "101", "张伟", 3000, 1, "滨江花园");
		save(host, "107", "周敏", 2000, 5, "静安公馆");
		SearchCustomerActivity s = host.open(SearchCustomerActivity.class);
		// The history is sorted by time, newest first: the times 3000, 2000 and 1000 give this
		// order.
		assertEquals(List.of("张伟", "周敏", "王芳"), texts(history(s), R.id.search_history_name));
		// the footer around the delete button is no row a tap opens
		assertFalse(history(s).getAdapter().isEnabled(3));
		history(s).performItemClick(null, 1, 0);
		// as the list shows 周敏: 到访, no longer to recommend, free to view
		CustomerDetailActivity d = detail(host, "周敏");
		assertEquals("静安公馆", d.<TextView>findViewById(R.id.txtProjectName).getText().toString());
		// Status 5 shows the recommend icon disabled and the viewing icon enabled.
		assertEquals(List.of(R.drawable.icon_customer_recomm_disable, R.drawable.icon_customer_look), CustomerDetailTest.menu(d));
		// Deleting clears every entry and brings the empty view back.
		s.findViewById(R.id.v_delete_history).performClick();
		assertEquals(List.of(), texts(history(s), R.id.search_history_name));
		assertEquals(View.VISIBLE, fragment(s, SearchHistoryFragment.class).getView().findViewById(R.id.noData).getVisibility());
	}
}
