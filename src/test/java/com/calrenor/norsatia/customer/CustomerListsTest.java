package com.calrenor.norsatia.customer;

import static com.calrenor.norsatia.customer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.NewCustomerGuideDialog;
import com.calrenor.norsatia.dialog.PurposeCustomerGuideDialog;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.customer.NewCustomerFragment;
import com.calrenor.norsatia.ui.customer.PurposeCustomerFragment;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerListsTest {

	static final List<String> PURPOSE = List.of("陈静", "王芳", "刘洋", "赵磊", "周敏");

	/** The customers tab as BottomActivity starts it, with both lists loaded. */
	static CustomersActivity open(AppHost host, int tab) throws Exception {
		CustomersActivity a = (CustomersActivity) host.open(new Intent(host.app, CustomersActivity.class).putExtra("curIndex", tab));
		until(host, () -> rows(purpose(a)).size() > 0 && rows(reported(a)).size() > 0);
		return a;
	}

	static ListView purpose(CustomersActivity a) {
		return list(fragment(a, PurposeCustomerFragment.class));
	}

	static void filter(AppHost host, CustomersActivity a, int filterId, String tag, int position) throws Exception {
		fragment(a, PurposeCustomerFragment.class).getView().findViewById(filterId).performClick();
		until(host, () -> dialog(a, tag) != null);
		pick(a, tag, R.id.filter_type_list, position);
		until(host, () -> rows(purpose(a)).size() > 0);
	}

	@Test
	public void purposeListShowsAllCustomersAndFiltersThem() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = open(host, 0);
		// the first page: all customers (not only the micro-shop ones), newest first, with status labels
		assertEquals(PURPOSE, texts(purpose(a), R.id.txtUserName));
		assertEquals("抢客中", text(row(purpose(a), R.id.txtUserName, "王芳"), R.id.txtLeft));
		pull(fragment(a, PurposeCustomerFragment.class), false);
		until(host, () -> rows(purpose(a)).size() == 6);
		assertEquals("吴刚", texts(purpose(a), R.id.txtUserName).get(5));
		filter(host, a, R.id.filter_type_1, "type", 1);
		assertEquals(List.of("陈静"), texts(purpose(a), R.id.txtUserName));
		filter(host, a, R.id.filter_type_1, "type", 0);
		assertEquals(PURPOSE, texts(purpose(a), R.id.txtUserName));
		// projects of the agent's customers in the stored city: 所有楼盘, 滨江花园, 静安公馆
		filter(host, a, R.id.filter_type_2, "property", 2);
		assertEquals(List.of("刘洋", "周敏"), texts(purpose(a), R.id.txtUserName));
		filter(host, a, R.id.filter_type_3, "status", 1);
		assertEquals(List.of("刘洋"), texts(purpose(a), R.id.txtUserName));
		assertEquals("带看", text(fragment(a, PurposeCustomerFragment.class).getView(), R.id.filter_type_3_txt));
	}

	@Test
	public void aRecreatedScreenClosesTheOpenPanelAndHasGuidesOfItsOwn() throws Exception {
		AppHost host = agent(1);
		ActivityController<CustomersActivity> screen = Robolectric.buildActivity(CustomersActivity.class).setup();
		until(host, () -> rows(purpose(screen.get())).size() > 0);
		fragment(screen.get(), PurposeCustomerFragment.class).getView().findViewById(R.id.filter_type_1).performClick();
		until(host, () -> dialog(screen.get(), "type") != null);
		// the list asked for the purpose guide; the new-customer guide is asked for as that one closes
		NewCustomerGuideDialog.getInstance(screen.get());
		// re-created (rotation) with the panel open: it closes, and the new screen filters anew
		CustomersActivity a = screen.recreate().get();
		until(host, () -> rows(purpose(a)).size() > 0);
		assertNull(dialog(a, "type"));
		filter(host, a, R.id.filter_type_1, "type", 1);
		assertEquals(List.of("陈静"), texts(purpose(a), R.id.txtUserName));
		// the guides are shown on the new screen, not on the destroyed one
		assertSame(a, ((ContextWrapper) PurposeCustomerGuideDialog.getInstance(a).getContext()).getBaseContext());
		assertSame(a, ((ContextWrapper) NewCustomerGuideDialog.getInstance(a).getContext()).getBaseContext());
	}

	static ListView reported(CustomersActivity a) {
		return list(fragment(a, NewCustomerFragment.class));
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void reportedListGreysProtectedRowsAndCountsDown() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = open(host, 1);
		assertEquals(1, a.<android.support.v4.view.ViewPager>findViewById(R.id.vpMain).getCurrentItem());
		assertEquals(List.of("李娜", "张伟"), texts(reported(a), R.id.txtUserName));
		CustomerModel protectedOne = (CustomerModel) reported(a).getAdapter().getItem(1);
		long before = protectedOne.getTime();
		assertTrue(before > 590);
		// while protected both buttons only tell so
		row(reported(a), R.id.txtUserName, "李娜").findViewById(R.id.l_btnright).performClick();
		assertEquals("该客户处于报备保护期内", confirm(a, "dialog_protect"));
		until(host, () -> protectedOne.getTime() == before - 3);
		assertEquals(0, ((CustomerModel) reported(a).getAdapter().getItem(2)).getTime());
		// a row bound for a customer with a source, reused for one without, drops the tag
		android.view.View reused = reported(a).getAdapter().getView(2, null, reported(a));
		assertEquals("渠道", text(reused, R.id.tag));
		reused = reported(a).getAdapter().getView(1, reused, reported(a));
		assertEquals(android.view.View.GONE, reused.findViewById(R.id.tag).getVisibility());
	}

	@Test
	public void recommendAndViewingMoveCustomersOnBothLists() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = open(host, 1);
		row(reported(a), R.id.txtUserName, "张伟").findViewById(R.id.l_btnleft).performClick();
		until(host, () -> texts(purpose(a), R.id.txtUserName).contains("张伟"));
		assertEquals("成功推荐客户", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("李娜"), texts(reported(a), R.id.txtUserName));
		assertEquals("抢客中", text(row(purpose(a), R.id.txtUserName, "张伟"), R.id.txtLeft));
		// a row view bound for a customer who may be viewed, then reused for one who may not
		android.view.View reused = purpose(a).getAdapter().getView(3, null, purpose(a));
		assertEquals("王芳", text(reused, R.id.txtUserName));
		reused = purpose(a).getAdapter().getView(4, reused, purpose(a));
		assertEquals("刘洋", text(reused, R.id.txtUserName));
		reused.findViewById(R.id.l_btnright).performClick();
		host.settle(300);
		assertEquals("成功推荐客户", ShadowToast.getTextOfLatestToast());
		// reused again for a micro-shop sign-up, it shows that customer's button and tag, and back
		reused = purpose(a).getAdapter().getView(at(purpose(a), "陈静"), reused, purpose(a));
		assertEquals("推荐", text(reused, R.id.txtLeft));
		assertEquals("微店", text(reused, R.id.tag));
		reused = purpose(a).getAdapter().getView(4, reused, purpose(a));
		assertEquals(android.view.View.GONE, reused.findViewById(R.id.tag).getVisibility());
		row(purpose(a), R.id.txtUserName, "王芳").findViewById(R.id.l_btnright).performClick();
		until(host, () -> "发起带看成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("带看中", text(row(purpose(a), R.id.txtUserName, "王芳"), R.id.txtLeft));
		// a micro-shop sign-up is recommended from the purpose list
		row(purpose(a), R.id.txtUserName, "陈静").findViewById(R.id.l_btnleft).performClick();
		until(host, () -> "抢客中".equals(text(row(purpose(a), R.id.txtUserName, "陈静"), R.id.txtLeft)));
	}

	@Test
	public void microShopCustomerIsReportedBeforeTheCall() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = open(host, 0);
		row(purpose(a), R.id.txtUserName, "陈静").findViewById(R.id.imgTel).performClick();
		until(host, () -> dialog(a, "dialog_bind_project") != null);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13911110005", confirm(a, "dialog_bind_project"));
		Intent call = started(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110005", call.getDataString());
		// now a report: off the purpose list, on the reported one in its protection
		until(host, () -> !texts(purpose(a), R.id.txtUserName).contains("陈静"));
		a.findViewById(R.id.rbtnRight).performClick();
		pull(fragment(a, NewCustomerFragment.class), true);
		until(host, () -> texts(reported(a), R.id.txtUserName).contains("陈静"));
		// a customer of the reported list is called through the host screen's dialog
		row(reported(a), R.id.txtUserName, "张伟").findViewById(R.id.imgTel).performClick();
		assertEquals("13911110001", confirm(a, "dialog_bind_project"));
		assertEquals("tel:13911110001", started(a).getDataString());
		// the reported list filtered to micro-shop sign-ups
		fragment(a, NewCustomerFragment.class).getView().findViewById(R.id.filter_type_1).performClick();
		pick(a, "type", R.id.filter_type_list, 1);
		until(host, () -> texts(reported(a), R.id.txtUserName).equals(List.of("陈静")));
	}

	@Test
	public void refreshBroadcastReloadsThePurposeListAndOfflineShowsTheCache() throws Exception {
		AppHost host = agent(1);
		CustomersActivity a = open(host, 0);
		Map<String, String> params = ObjectUtil.newHashMap();
		params.put("customerId", "101");
		HttpUtil.exec("/customer/v1/recommend", params, r -> host.app.sendBroadcast(new Intent("refresh")));
		until(host, () -> texts(purpose(a), R.id.txtUserName).contains("张伟"));
		// offline the list shows the last page it loaded, and a row opens nothing
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fragment(a, PurposeCustomerFragment.class).reLoadData();
		until(host, () -> texts(purpose(a), R.id.txtUserName).size() == 5);
		assertEquals("张伟", texts(purpose(a), R.id.txtUserName).get(1));
		purpose(a).performItemClick(null, 1, 0);
		assertEquals("亲，网络不给力哟，请先检查你的网络", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
	}
}
