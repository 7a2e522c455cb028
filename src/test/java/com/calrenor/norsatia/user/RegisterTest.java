/*
 * Drives the registration screen in Robolectric through AppHost and the Ui helpers. Step one takes
 * a phone and an SMS code, and step two takes a nickname, a password, its confirmation and a role.
 * Each test builds its own AppHost, so backend accounts and codes start fresh for every test.
 * Client-side checks answer at once with a toast. Server refusals arrive later as the message of
 * the "register2" dialog fragment, so those are awaited with until, which steps the app up to 300
 * times before failing.
 */
package com.calrenor.norsatia.user;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.RegisterActivity;
import com.calrenor.norsatia.ui.user.UserImmediateFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registrationTakesPhoneAndCodeThenNicknamePasswordAndRole() throws Exception {
		AppHost host = new AppHost();
		tap(host.open(LoginActivity.class), R.id.register);
		// Tapping register on the login screen starts RegisterActivity, and host.until waits for
		// it to become the current screen.
		RegisterActivity reg = host.until(RegisterActivity.class);
		type(reg, R.id.register_phone, "13700000003");
		tap(reg, R.id.register_get_code);
		// The code exists in the backend only after the get-code request reaches it, so the test
		// polls for it; reading it straight away would type null.
		until(host, () -> host.backend.captcha("13700000003") != null);
		type(reg, R.id.register_code, host.backend.captcha("13700000003"));
		tap(reg, R.id.register1);
		// reg_layout1 turning visible marks the move to step two, and by then step one has stored
		// the session token under "session" in the default preferences.
		until(host, () -> reg.findViewById(R.id.reg_layout1).getVisibility() == View.VISIBLE);
		BackendServer.Agent me = host.backend.agent("13700000003", "SH001");
		// The stored token must map back to the very agent the phone names, so step one both
		// creates the account and signs it in.
		assertEquals(me, host.backend.agentByToken(PreferenceManager.getDefaultSharedPreferences(host.app).getString("session", null)));
		type(reg, R.id.register_name, "新人甲");
		type(reg, R.id.register_password, "abc1234");
		type(reg, R.id.register_repassword, "abc1234");
		// radiobutton2 selects the role later asserted as agentType 2, and the invite-code row is
		// checked to be visible before anything is typed into it.
		tap(reg, R.id.radiobutton2);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_rlinvite).getVisibility());
		type(reg, R.id.register_invitecode, "100001");
		tap(reg, R.id.register2);
		// Reaching the city selection screen is the sign that step two succeeded; 'me' was fetched
		// before step two, so the backend updates that same Agent object in place.
		host.until(PropertySelectCityActivity.class);
		assertEquals("新人甲", me.nickName);
		assertEquals("abc1234", me.password);
		assertEquals(2, me.agentType);
		// the code's owner has the new agent among its friends
		host.storeSession(host.login("13800000001", "SH001"), 1);
		ListView friends = host.open(UserImmediateFriendActivity.class).findViewById(R.id.ifriend_list);
		// The first data row sits at index getHeaderViewsCount(), so the wait needs the count to
		// pass the header count before that row is read below.
		until(host, () -> friends.getAdapter() != null && friends.getAdapter().getCount() > friends.getHeaderViewsCount());
		assertEquals("新人甲", ((TextView) friends.getAdapter().getView(friends.getHeaderViewsCount(), null, friends).findViewById(R.id.friend_name)).getText().toString());
	}

	@Test
	public void stepOneChecksPhoneAndCodeAndTheServerRefusesAKnownPhone() throws Exception {
		AppHost host = new AppHost();
		RegisterActivity reg = host.open(RegisterActivity.class);
		// register1 stays disabled until both fields look complete; even with a code present, a
		// ten-digit phone keeps it disabled.
		assertFalse(reg.findViewById(R.id.register1).isEnabled());
		type(reg, R.id.register_code, "12345");
		type(reg, R.id.register_phone, "1370000000");
		assertFalse(reg.findViewById(R.id.register1).isEnabled());
		type(reg, R.id.register_phone, "13700000003");
		// An eleven-digit phone with a five-digit code enables the button, but the client check
		// rejects the code with a toast and no server call.
		tap(reg, R.id.register1);
		assertEquals("验证码不是6位数字", toast());
		type(reg, R.id.register_phone, "13800000001");
		tap(reg, R.id.register_get_code);
		// A phone that is already registered is refused on the get-code request, and the get-code
		// button must come back enabled so the user can try again.
		until(host, () -> "该手机号已注册".equals(dialogMessage(reg, "register2")));
		assertTrue(reg.findViewById(R.id.register_get_code).isEnabled());
		type(reg, R.id.register_phone, "13700000004");
		type(reg, R.id.register_code, "000000");
		tap(reg, R.id.register1);
		// A well-formed six-digit code that the server never sent is refused, and no agent is
		// created for that phone.
		until(host, () -> "验证码错误".equals(dialogMessage(reg, "register2")));
		assertNull(host.backend.agent("13700000004", "SH001"));
		type(reg, R.id.register_phone, "");
		tap(reg, R.id.register_get_code);
		// An empty phone is reported through the dialog, not through a toast.
		until(host, () -> "请输入正确的手机号".equals(dialogMessage(reg, "register2")));
	}

	@Test
	public void stepTwoChecksNicknamePasswordAndConfirmation() throws Exception {
		AppHost host = new AppHost();
		// The currentItem extra 2 opens the screen directly on step two, with no phone or code
		// entered.
		Intent step2 = new Intent(host.app, RegisterActivity.class).putExtra("currentItem", 2);
		RegisterActivity reg = (RegisterActivity) host.open(step2);
		// Rows are nickname, password, confirmation and expected toast: two Latin letters,
		// punctuation, six Han, a five-character password, then a mismatched confirmation.
		String[][] cases = {
				{"ab", "abc123", "abc123", "昵称必须是2-5位汉字长度"},
				{"小王!", "abc123", "abc123", "昵称必须是2-5位汉字长度"},
				{"一二三四五六", "abc123", "abc123", "昵称必须是2-5位汉字长度"},
				{"小王", "abc12", "abc12", "密码必须是4-16位数字、字符组合"},
				{"小王", "abc123", "abc124", "两次输入密码不一致"}};
		// Each row retypes all three fields, and the nickname is the assertion message, so a
		// failure names its row.
		for (String[] c : cases) {
			type(reg, R.id.register_name, c[0]);
			type(reg, R.id.register_password, c[1]);
			type(reg, R.id.register_repassword, c[2]);
			tap(reg, R.id.register2);
			assertEquals(c[0], c[3], toast());
		}
	}

	@Test
	public void theAgreementLinkOpensTheContractPage() throws Exception {
		AppHost host = new AppHost();
		RegisterActivity reg = host.open(RegisterActivity.class);
		// The agreement text starts an ACTION_VIEW intent whose data is the register_contract
		// string.
		tap(reg, R.id.textview);
		Intent view = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(host.app.getString(R.string.register_contract), view.getDataString());
	}
}
