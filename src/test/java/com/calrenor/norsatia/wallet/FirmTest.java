/*
 * Tests for choosing the agent role and for attaching to a firm's store, run against the
 * in-process backend. The pick helper stands in for a user: it opens a picker activity from the
 * store-change screen, waits for rows, clicks one and passes the picker's result back to the
 * screen. Backend agent fields such as status, storeId and agentType are then read directly. The
 * other steps edit those fields and call keepUser, then open a fresh screen to see each state. The
 * pinned-header pickers are checked on their own, by reading their result intent.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.FirmModel;
import com.calrenor.norsatia.model.StoreModel;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.user.AgentSelectedActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.CompanyListActivity;
import com.calrenor.norsatia.ui.user.FirmListActivity;
import com.calrenor.norsatia.ui.user.StoreListActivity;
import com.calrenor.norsatia.ui.user.StoreListExActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role, and attaching to a firm's store: picking, applying, cancelling, detaching; the pinned-header pickers. */
@RunWith(RobolectricTestRunner.class)
public class FirmTest {

	/** Opens a picker from the screen, picks the row at the position and hands the result back. */
	static void pick(AppHost host, AgentStoreChangeActivity page, int opener, Class<? extends Activity> picker, int position) throws Exception {
		page.findViewById(opener).performClick();
		// Waits for the picker the click started, not just for any activity.
		Activity list = host.until(picker);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
		// Waits until the list has at least as many rows as the position, then clicks with a null
		// view, since only the position and the listener matter here.
		Steps.until(host, () -> Steps.rows(rows) >= position);
		rows.performItemClick(null, position, 0);
		// Hands the picker's result back to the screen as a real back-navigation would.
		Steps.back(page, list);
	}

	@Test
	public void choosesTheRole() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		AgentSelectedActivity page = host.open(AgentSelectedActivity.class);
		page.findViewById(R.id.agent_btn).performClick();
		Steps.until(host, page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// The agent button stores type 2 and clears the store role; the store button below stores
		// 1 and sets it.
		assertEquals(2, host.backend.agent("13800000001", "SH001").agentType);
		assertFalse(((NorsatiaApplication) host.app).isStoreRole());

		AgentSelectedActivity again = host.open(AgentSelectedActivity.class);
		again.findViewById(R.id.store_btn).performClick();
		Steps.until(host, again::isFinishing);
		assertEquals(1, host.backend.agent("13800000001", "SH001").agentType);
		assertTrue(((NorsatiaApplication) host.app).isStoreRole());
	}

	@Test
	public void appliesToAFirmsStore() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		AgentStoreChangeActivity page = host.open(AgentStoreChangeActivity.class);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bind_store_lay).getVisibility());
		pick(host, page, R.id.company_lay, FirmListActivity.class, 2);
		pick(host, page, R.id.store_lay, StoreListExActivity.class, 1);
		// Switching the firm after a store was chosen must clear the store, so a store from the
		// old firm cannot be sent with the new one.
		pick(host, page, R.id.company_lay, FirmListActivity.class, 1);
		assertEquals("安居地产", Steps.text(page, R.id.bind_company_txt));
		assertEquals("", Steps.text(page, R.id.bind_store_txt));
		pick(host, page, R.id.store_lay, StoreListExActivity.class, 2);
		assertEquals("安居徐家汇店", Steps.text(page, R.id.bind_store_txt));

		page.findViewById(R.id.store_commit).performClick();
		Steps.toast(host, "挂靠申请已提交，请等待审核");
		BackendServer.Agent me = host.backend.agent("13800000001", "SH001");
		// Committing leaves a pending application, status 2, with the store picked at position 2,
		// whose id is "12".
		assertEquals(2, me.status);
		assertEquals("12", me.storeId);
		assertTrue(page.isFinishing());
	}

	@Test
	public void cancelsAPendingApplicationAndDetaches() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		// Binding straight through the endpoint creates a pending application, so the screen opens
		// in its checking state.
		Steps.call(host, "/firm/v1/firm_store_binding", Map.of("firmId", "1", "storeId", "11"));
		Steps.keepUser(host, "13800000001", "SH001");
		AgentStoreChangeActivity page = host.open(AgentStoreChangeActivity.class);
		assertEquals(View.VISIBLE, page.findViewById(R.id.store_checking).getVisibility());
		assertEquals("安居人民广场店", Steps.text(page, R.id.etBelongToStore));
		page.findViewById(R.id.remove_apply_btn).performClick();
		Steps.toast(host, "已撤销挂靠申请");
		// Cancelling sets the backend status back to 1.
		assertEquals(1, host.backend.agent("13800000001", "SH001").status);

		BackendServer.Agent me = host.backend.agent("13800000001", "SH001");
		// Status 3, together with the firm and store names, puts the screen in its attached state.
		me.status = 3;
		me.firmName = "安居地产";
		me.storeName = "安居人民广场店";
		Steps.keepUser(host, "13800000001", "SH001");
		AgentStoreChangeActivity attached = host.open(AgentStoreChangeActivity.class);
		assertEquals(View.VISIBLE, attached.findViewById(R.id.remove_binding).getVisibility());
		assertEquals("安居地产", Steps.text(attached, R.id.agent_company));
		// the first commit hides the detach button; its action still works
		assertEquals(View.GONE, attached.findViewById(R.id.remove_binder_btn).getVisibility());
		attached.findViewById(R.id.remove_binder_btn).performClick();
		Steps.toast(host, "已解除挂靠");
		// Detaching also returns the status to 1.
		assertEquals(1, me.status);
	}

	@Test
	public void pinnedPickersReturnTheChosenFirmAndStore() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		CompanyListActivity firms = host.open(CompanyListActivity.class);
		ListView list = firms.findViewById(R.id.ptrListView);
		Steps.until(host, () -> list.getAdapter() != null);
		// The count of 4 includes letter-header rows: row 2 is the "H" header.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("H", Steps.text(Steps.row(list, 2), R.id.row_title));
		list.performItemClick(null, 2, 0);
		// Clicking a header must not finish the picker; only the firm row after it returns a
		// result.
		assertFalse(firms.isFinishing());
		list.performItemClick(null, 3, 0);
		assertEquals("宏图房屋", ((FirmModel) shadowOf(firms).getResultIntent().getSerializableExtra("selectedCompany")).getName());

		FirmModel firm = new FirmModel();
		firm.setId("1");
		StoreListActivity stores = (StoreListActivity) host.open(new Intent(host.app, StoreListActivity.class).putExtra("company", firm));
		ListView rows = stores.findViewById(R.id.ptrListView);
		Steps.until(host, () -> rows.getAdapter() != null);
		assertEquals("安居徐家汇店", Steps.text(Steps.row(rows, 2), R.id.txtItem));
		rows.performItemClick(null, 2, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
		// The store picker returns RESULT_OK with the chosen store's id in "selectedStore".
		assertEquals("12", ((StoreModel) shadowOf(stores).getResultIntent().getSerializableExtra("selectedStore")).getId());

		firm.setId("9");
		StoreListActivity none = (StoreListActivity) host.open(new Intent(host.app, StoreListActivity.class).putExtra("company", firm));
		// A firm id with no stores ends on the no-data view rather than an empty list.
		Steps.until(host, () -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
	}
}
