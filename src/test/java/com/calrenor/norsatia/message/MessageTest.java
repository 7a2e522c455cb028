/*
 * Robolectric tests of the message centre and a message category, driven through an AppHost and
 * the Screens helpers. Each test opens a screen, waits for its list to fill, then clicks rows or
 * share icons. It checks list texts, toasts, the backend's record, or a screen reopened offline.
 */
package com.calrenor.norsatia.message;

import static com.calrenor.norsatia.customer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.message.MainMessageActivity;
import com.calrenor.norsatia.ui.message.MessageActivity;
import com.calrenor.norsatia.ui.message.SystemMessageFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * Opens the message centre and returns it once its list shows four rows, one per category.
	 */
	static MainMessageActivity centre(AppHost host) throws Exception {
		MainMessageActivity m = host.open(MainMessageActivity.class);
		until(host, () -> rows(m.findViewById(R.id.list)).size() == 4);
		return m;
	}

	/**
	 * Opens a category from the given intent and returns once the list in its
	 * SystemMessageFragment has at least one row.
	 */
	static MessageActivity category(AppHost host, Intent intent) throws Exception {
		MessageActivity m = (MessageActivity) host.open(intent);
		until(host, () -> rows(list(fragment(m, SystemMessageFragment.class))).size() > 0);
		return m;
	}

	@Test
	public void centreShowsUnreadCountsAndACategoryOpenedIsRead() throws Exception {
		AppHost host = agent(1);
		MainMessageActivity centre = centre(host);
		ListView list = centre.findViewById(R.id.list);
		assertEquals(List.of("系统消息", "推送消息", "奖励消息", "活动消息"), texts(list, R.id.txtName));
		assertEquals(List.of("1", "1", "1", "1"), texts(list, R.id.txtCount));
		assertEquals("您有1条未读取消息", texts(list, R.id.txtDes).get(1));
		list.performItemClick(null, 1, 0);
		// The intent the centre started for row 1 is reused, first to open the category and then
		// to deliver the result back to the centre.
		Intent open = started(centre);
		MessageActivity messages = category(host, open);
		assertEquals("楼盘消息", messages.<TextView>findViewById(R.id.txtTitle).getText().toString());
		assertEquals(List.of("新盘上线"), texts(list(fragment(messages, SystemMessageFragment.class)), R.id.txtDes));
		// back on the centre, the category is read
		shadowOf(centre).receiveResult(open, Activity.RESULT_CANCELED, null);
		until(host, () -> "新盘上线".equals(texts(list, R.id.txtDes).get(1)));
		assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.txtCount).getVisibility());
		// offline the centre shows the summary it loaded last
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A fresh centre opened with no active network is compared at once, without waiting, with
		// the descriptions the online list showed last.
		ListView offline = host.open(MainMessageActivity.class).findViewById(R.id.list);
		assertEquals(texts(list, R.id.txtDes), texts(offline, R.id.txtDes));
	}

	@Test
	public void sharingAMessageEarnsItsRewardOnce() throws Exception {
		AppHost host = agent(1);
		// The msgtype extra of 2 opens the category directly, without going through the centre.
		Intent intent = new Intent(host.app, MessageActivity.class).putExtra("msgtype", 2);
		MessageActivity m = category(host, intent);
		View share = rows(list(fragment(m, SystemMessageFragment.class))).get(0).findViewById(R.id.imgShare);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// The reward is checked on the backend's record for this agent, so the wait ends only
		// after the server has stored it.
		until(host, () -> host.backend.agent("13800000001", "SH001").straw == 510);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// shared, the message offers no share again
		m = category(host, intent);
		assertEquals(View.GONE, rows(list(fragment(m, SystemMessageFragment.class))).get(0).findViewById(R.id.imgShare).getVisibility());
	}
}
