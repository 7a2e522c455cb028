/*
 * Tests for the friend list, the second-level friend list and inviting by share or from the phone
 * book. They sign in as the second agent, open the screens and read texts, sort order, started
 * intents and private selection state. The Book class replaces the contacts provider with two rows
 * of one number, so that choices can be checked per number. The image loader's pending URI on each
 * row shows whether a recycled row keeps a stale photo request.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.Device;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.ErJiFriend;
import com.calrenor.norsatia.ui.user.ContactsFriendActivity;
import com.calrenor.norsatia.ui.user.UserErJiFriendActivity;
import com.calrenor.norsatia.ui.user.UserImmediateFriendActivity;
import com.calrenor.norsatia.ui.user.UserInviteActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Friends: the list and its sort tabs, calling, second-level friends, inviting by share and from contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void friendsSortByTabAndCanBeCalled() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		UserImmediateFriendActivity page = host.open(UserImmediateFriendActivity.class);
		ListView list = page.findViewById(R.id.ifriend_list);
		Steps.until(host, () -> list.getAdapter() != null);
		// Steps.names joins the shown names with a space, so each string gives the whole order.
		assertEquals("小钱 赵敏", Steps.names(list, R.id.friend_name));
		View zhao = Steps.row(list, 1);
		assertEquals("完成成交1笔", Steps.text(zhao, R.id.friend_trade));
		assertEquals("共1好友", Steps.text(zhao, R.id.friend_xiaxian));
		assertEquals("获益100.0", Steps.text(zhao, R.id.friend_item_imme));
		assertEquals("我的获益150.0", Steps.text(zhao, R.id.friend_item_total));
		// Each sort tab reorders the same two rows: the first tab flips them, the second restores
		// the order, the third flips them again.
		page.findViewById(R.id.ifriend_imme_rank).performClick();
		assertEquals("赵敏 小钱", Steps.names(list, R.id.friend_name));
		page.findViewById(R.id.ifriend_imme_total).performClick();
		assertEquals("小钱 赵敏", Steps.names(list, R.id.friend_name));
		page.findViewById(R.id.ifriend_count_rank).performClick();
		assertEquals("赵敏 小钱", Steps.names(list, R.id.friend_name));

		Steps.row(list, 0).findViewById(R.id.friend_item_phone).performClick();
		Intent call = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone button on a row starts an ACTION_CALL intent for that friend's number as a
		// tel: URI.
		assertEquals("tel:13922220004", call.getDataString());

		list.performItemClick(Steps.row(list, 0), 0, 0);
		UserErJiFriendActivity second = host.until(UserErJiFriendActivity.class);
		ListView theirs = second.findViewById(R.id.efriend_list);
		// A row click opens that friend's second-level list, which here holds one friend.
		assertEquals(1, theirs.getAdapter().getCount());
		assertEquals("孙悦", Steps.text(Steps.row(theirs, 0), R.id.friend_name));
		assertEquals("共收益50麦粒", Steps.text(Steps.row(theirs, 0), R.id.friend_obtain));
	}

	static Object loading(View row) {
		// Returns the URI the image loader is still loading into the row's photo view, or null
		// when none is pending.
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.friend_photo));
	}

	@Test
	public void aRecycledRowDropsTheLastFriendsPhoto() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		UserImmediateFriendActivity page = host.open(UserImmediateFriendActivity.class);
		ListView list = page.findViewById(R.id.ifriend_list);
		Steps.until(host, () -> list.getAdapter() != null);
		View zhao = Steps.row(list, 1);
		assertNotNull(loading(zhao));
		// Rebinding the second row's view to position 0 must clear its pending URI; that
		// position's friend is expected to load no photo.
		assertNull(loading(list.getAdapter().getView(0, zhao, list)));

		// Only sun has a head image, so rebinding the first row's view for li must drop the
		// request.
		ErJiFriend sun = new ErJiFriend(), li = new ErJiFriend();
		sun.setHeadImg("http://img.example/a6.jpg");
		UserErJiFriendActivity second = (UserErJiFriendActivity) host.open(new Intent(host.app, UserErJiFriendActivity.class)
				.putParcelableArrayListExtra("ErJiFriend", new ArrayList<>(List.of(sun, li))));
		ListView theirs = second.findViewById(R.id.efriend_list);
		View first = Steps.row(theirs, 0);
		assertNotNull(loading(first));
		assertNull(loading(theirs.getAdapter().getView(1, first, theirs)));
	}

	/** A phone book with one number saved with and without the country code. */
	public static class Book extends Device {
		/**
		 * Keeps the last cursor handed out, so the test can check that the screen closed it.
		 */
		static Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Two contacts share one number, once plain and once with the +86 prefix.
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {"韩梅", "13911112222"});
			c.addRow(new Object[] {"李雷", "+8613911112222"});
			return last = c;
		}
	}

	@Test
	public void contactChoicesKeepEachNumberUntilAReload() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		ContactsFriendActivity contacts = host.open(ContactsFriendActivity.class);
		ListView list = contacts.findViewById(R.id.contacts_list);
		Steps.until(host, () -> list.getAdapter() != null);
		// The screen must close the provider's cursor once it has read the contacts.
		assertTrue(Book.last.isClosed());
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		// Row 0 is ticked and unticked while row 1 stays, leaving only the +86 form followed by a
		// trailing comma; each number text is kept as its own choice.
		assertEquals("+8613911112222,", ReflectionHelpers.getField(contacts, "selectedPhones"));

		contacts.findViewById(R.id.btnReLoad).performClick();
		// Reloading clears every choice.
		assertEquals("", ReflectionHelpers.getField(contacts, "selectedPhones"));
	}

	@Test
	public void invitesByShareAndFromContacts() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		// Uses the Device provider as it is for this test's phone book.
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		UserImmediateFriendActivity friends = host.open(UserImmediateFriendActivity.class);
		friends.findViewById(R.id.imgRight).performClick();
		UserInviteActivity invite = host.until(UserInviteActivity.class);
		invite.findViewById(R.id.invite_weixin).performClick();
		Steps.toast(host, "分享成功");

		invite.findViewById(R.id.invite_contact).performClick();
		ContactsFriendActivity contacts = host.until(ContactsFriendActivity.class);
		ListView list = contacts.findViewById(R.id.contacts_list);
		Steps.until(host, () -> list.getAdapter() != null);
		assertEquals("通讯录共[3]人, 注册用户[1]人, 其中好友[1]人", Steps.text(contacts, R.id.contacts_count));
		assertEquals("A", Steps.text(Steps.row(list, 0), R.id.contact_letter));
		assertEquals("王五", Steps.text(Steps.row(list, 1), R.id.contact_name));
		assertEquals("W", Steps.text(Steps.row(list, 1), R.id.contact_letter));
		assertEquals(View.VISIBLE, Steps.row(list, 2).findViewById(R.id.contact_reg).getVisibility());

		list.performItemClick(null, 2, 0);
		// Clicking a registered contact shows a toast and selects nothing.
		assertEquals("该联系人已经注册过了", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 0, 0);
		// Ticking row 0 and then row 1, then unticking row 0, leaves one choice, so the button
		// reads "(1)".
		assertEquals("发送邀请(1)", Steps.text(contacts, R.id.contacts_btn));
		contacts.findViewById(R.id.contacts_btn).performClick();
		Steps.toast(host, "邀请已送达");
	}
}
