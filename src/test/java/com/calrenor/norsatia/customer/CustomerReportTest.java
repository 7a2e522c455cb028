/*
 * Drives the customer report form through its submit checks and its contact picker under
 * Robolectric. submit clicks the form's button and returns the toast it causes, and user builds a
 * profile holding only a store status. The first test sets the checks off one at a time until a
 * report succeeds, follows the report onto the customers tab, and then sends the same customer
 * again. The second test feeds contact picks back into the form as activity results.
 */
package com.calrenor.norsatia.customer;

import static com.calrenor.norsatia.customer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.Device;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.user.ContactInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerReportTest {

	/**
	 * Counts the toasts before the click so the wait ends on a new toast and not on one already
	 * shown. If none appears within the limit of until, an AssertionError is thrown.
	 */
	static String submit(AppHost host, Activity a) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.btnSubmit).performClick();
		until(host, () -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	static UserModel user(int status) {
		UserModel u = new UserModel();
		u.setStatus(status);
		return u;
	}

	@Test
	public void reportChecksInputThenListsTheNewCustomer() throws Exception {
		AppHost host = new AppHost();
		// The session is stored but no profile is set on the application yet, so the first submit
		// stops at the login message.
		host.storeSession(host.login("13800000001", "SH001"), 1);
		CustomerOperatorActivity a = host.open(CustomerOperatorActivity.class);
		// The checks come in a fixed order: login, store status, name, phone format, project. Each
		// assertion clears one check so the next one is reached.
		assertEquals("请先登录", submit(host, a));
		((NorsatiaApplication) host.app).setUserInfo(user(2));
		assertEquals("挂靠审核中", submit(host, a));
		((NorsatiaApplication) host.app).setUserInfo(user(1));
		assertEquals("请输入客户姓名", submit(host, a));
		a.<EditText>findViewById(R.id.edtName).setText("赵六");
		a.<EditText>findViewById(R.id.edtPhone).setText("1392222");
		assertEquals("请输入正确的手机号", submit(host, a));
		// The padded eleven-digit number passes the phone check, since the next message is about
		// the project.
		a.<EditText>findViewById(R.id.edtPhone).setText(" 13922220000 ");
		assertEquals("请选择楼盘", submit(host, a));
		// the projects of the stored city, once they have arrived
		CustomerOperatorActivity form = a;
		// Clicking is retried inside the wait because the project dialog only opens once the
		// stored city's projects have arrived. performClick returns true when a click listener
		// ran, so the dialog is looked up after each click. form is a copy because a is reassigned
		// further down and the lambda needs an effectively final variable.
		until(host, () -> form.findViewById(R.id.r_selectProject).performClick() && dialog(form, "fragment_edit_name") != null);
		pick(a, "fragment_edit_name", R.id.list, 1);
		assertEquals("静安公馆", a.<TextView>findViewById(R.id.txtProjectName).getText().toString());
		assertEquals("添加成功", submit(host, a));
		// The intent is taken before the host opens the activity, so its extras can be read.
		Intent tabs = started(a);
		assertEquals(BottomActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals(2, tabs.getIntExtra("curIndex", 0));
		assertEquals(1, tabs.getIntExtra("customerTab", 0));
		// the customers tab opens on the reported list, where the report is in its protection
		CustomersActivity list = CustomerListsTest.open(host, 1);
		// The new report is listed first, ahead of the two customers the reported list loads.
		assertEquals(List.of("赵六", "李娜", "张伟"), texts(CustomerListsTest.reported(list), R.id.txtUserName));
		// the same customer again, from a project's page
		a = (CustomerOperatorActivity) host.open(new Intent(host.app, CustomerOperatorActivity.class)
				.putExtra("propertyId", 2L).putExtra("property_name", "静安公馆"));
		// A project passed in the intent extras is shown without picking one.
		assertEquals("静安公馆", a.<TextView>findViewById(R.id.txtProjectName).getText().toString());
		a.<EditText>findViewById(R.id.edtName).setText("赵六");
		a.<EditText>findViewById(R.id.edtPhone).setText("13922220000");
		// The same name and phone are refused as already reported.
		assertEquals("该客户已被报备", submit(host, a));
	}

	@Test
	public void contactPickerFillsNameAndPhone() throws Exception {
		// Registers the test contacts provider under the contacts authority, so the URIs sent back
		// to the form resolve.
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		AppHost host = agent(1);
		CustomerOperatorActivity a = host.open(CustomerOperatorActivity.class);
		a.findViewById(R.id.imgFromContacts).performClick();
		Intent pick = started(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// The pick result carries contact 7, which has one number, so the name and phone are
		// filled in directly.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("周七", a.<EditText>findViewById(R.id.edtName).getText().toString());
		assertEquals("13800001111", a.<EditText>findViewById(R.id.edtPhone).getText().toString());
		// a contact with several numbers: the agent picks one of them
		a.findViewById(R.id.imgFromContacts).performClick();
		pick = started(a);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		// Contact 8 has several numbers, so the form starts a second screen to choose one.
		Intent choose = started(a);
		ContactInfoActivity info = (ContactInfoActivity) host.open(choose);
		ListView numbers = info.findViewById(R.id.telList);
		assertEquals(List.of("手机", "住宅"), texts(numbers, R.id.contact_phone_type));
		numbers.performItemClick(null, 1, 0);
		// The chooser's result code and intent are handed back to the form, as the system would do
		// when the chooser finishes.
		shadowOf(a).receiveResult(choose, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("钱八", a.<EditText>findViewById(R.id.edtName).getText().toString());
		assertEquals("02150003333", a.<EditText>findViewById(R.id.edtPhone).getText().toString());
	}
}
