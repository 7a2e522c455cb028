package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.BindCardsDialog;
import com.calrenor.norsatia.model.UserModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Steps the tests of this package share: a signed-in agent, running the app until it has answered, reading rows. */
final class Steps {

	/** An agent's earlier run: session, city and the user the app keeps from personal_details. */
	static AppHost signIn(String phone, String tenant, long city) throws Exception {
		AppHost host = new AppHost();
		ReflectionHelpers.setStaticField(BindCardsDialog.class, "mInstance", null);
		host.storeSession(host.login(phone, tenant), city);
		keepUser(host, phone, tenant);
		return host;
	}

	static void keepUser(AppHost host, String phone, String tenant) {
		((NorsatiaApplication) host.app).setUserInfo(JSON.parseObject(JSON.toJSONString(host.backend.agent(phone, tenant)), UserModel.class));
	}

	static void until(AppHost host, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			host.step();
		}
		assertTrue("the app did not get there", done.getAsBoolean());
	}

	static void toast(AppHost host, String text) throws InterruptedException {
		until(host, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** A request as the app sends it, run until answered. */
	static void call(AppHost host, String path, Map<String, String> params) throws InterruptedException {
		boolean[] done = {false};
		HttpUtil.exec(path, params, (RequestListener) r -> done[0] = true);
		until(host, () -> done[0]);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** How many items the list shows, headers and footers left out. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The given text of each item row, in order. */
	static String names(ListView list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			b.append(text(row(list, list.getHeaderViewsCount() + i), id)).append(' ');
		}
		return b.toString().trim();
	}

	/** The row the list shows at this position, headers included. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A pull on the list, where its mode lets the user pull: its refresh listener runs as the gesture ends. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void pull(PullToRefreshBase list, boolean up) {
		assertTrue("no pull that way", up ? list.getMode().showFooterLoadingLayout() : list.getMode().showHeaderLoadingLayout());
		Object one = ReflectionHelpers.getField(list, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 two = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		if (one != null) {
			((PullToRefreshBase.OnRefreshListener) one).onRefresh(list);
		} else if (up) {
			two.onPullUpToRefresh(list);
		} else {
			two.onPullDownToRefresh(list);
		}
	}

	/** Hands the picker's result back to the screen that started it, as the system does. */
	static void back(Activity caller, Activity picker) {
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
