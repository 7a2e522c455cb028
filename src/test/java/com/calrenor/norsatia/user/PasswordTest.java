/*
 * Covers SetPasswordActivity from each of its entry points: the forgot-password path via a code,
 * the prompt the tabs show to an agent whose backend password is null, and the screen's own input
 * checks. Each test reads the result back from host.backend, so a new password counts only once
 * the backend stores it.
 */
package com.calrenor.norsatia.user;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.user.ForgetPasswordActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.SetPasswordActivity;
import com.norsatia.core.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Test
	public void aForgottenPasswordIsResetAfterALoginByCode() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = host.open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		// The phone typed on the login screen is carried into the forgot screen, and from there
		// into the set-password screen.
		tap(login, R.id.forget_password);
		ForgetPasswordActivity forget = host.until(ForgetPasswordActivity.class);
		assertEquals("13800000001", text(forget, R.id.ft_phone));
		tap(forget, R.id.get_yzm);
		// The backend holds a captcha only after the request has reached it, so the test waits for
		// it before typing it.
		until(host, () -> host.backend.captcha("13800000001") != null);
		type(forget, R.id.ft_yzm, host.backend.captcha("13800000001"));
		tap(forget, R.id.complet);
		SetPasswordActivity set = host.until(SetPasswordActivity.class);
		assertEquals("13800000001", text(set, R.id.f_set_phone));
		type(set, R.id.fset_pwd, "new123");
		type(set, R.id.fset_confirm_pwd, "new123");
		tap(set, R.id.setBtn);
		// Saving ends on the city picker with a success toast, and the backend keeps the new
		// password.
		host.until(PropertySelectCityActivity.class);
		assertTrue(ShadowToast.showedToast("设置密码成功!"));
		assertEquals("new123", host.backend.agent("13800000001", "SH001").password);
	}

	@Test
	public void anAgentWithoutAPasswordIsAskedForOneOnTheTabs() throws Exception {
		AppHost host = new AppHost();
		// The session and login phone are put in place directly, with no login screen. Launching
		// the app then reaches the tabs, which open the set-password screen.
		host.backend.agent("13900000002", "HZ002").password = null;
		host.storeSession(host.login("13900000002", "HZ002"), 2);
		((NorsatiaApplication) host.app).setLoginPhone("13900000002");
		host.launch().until(BottomActivity.class);
		SetPasswordActivity set = host.until(SetPasswordActivity.class);
		type(set, R.id.fset_pwd, "pass88");
		type(set, R.id.fset_confirm_pwd, "pass88");
		tap(set, R.id.setBtn);
		until(host, () -> "pass88".equals(host.backend.agent("13900000002", "HZ002").password));
		// After the backend stores the new password, the app returns to the tabs.
		host.until(BottomActivity.class);
	}

	@Test
	public void aNewPasswordTakesFourToSixteenLettersOrDigitsTwiceForTheAccountsOwnPhone() throws Exception {
		AppHost host = new AppHost();
		// Only the token is set, without a stored session, before the screen is opened with the
		// phone extra.
		HttpUtil.setToken(host.login("13800000001", "SH001"));
		Intent intent = new Intent(host.app, SetPasswordActivity.class).putExtra("phone", "13800000001");
		SetPasswordActivity set = (SetPasswordActivity) host.open(intent);
		// Each row is password, confirmation and expected toast. A 3-character password, one with
		// a symbol and a 17-character one fail the length and character rule. A valid password
		// with a bad confirmation gets a message with its own wording, and a valid pair that
		// differs fails the match check.
		String[][] cases = {
				{"ab1", "ab1", "密码必须是4-16位的数字、字符组合"},
				{"abcd!", "abcd!", "密码必须是4-16位的数字、字符组合"},
				{"abcdefghijklmnopq", "abcdefghijklmnopq", "密码必须是4-16位的数字、字符组合"},
				{"abcd", "abc!", "密码必须是4-16位的数字、字母组合"},
				{"abcd", "abce", "两次密码输入不一致"}};
		for (String[] c : cases) {
			type(set, R.id.fset_pwd, c[0]);
			type(set, R.id.fset_confirm_pwd, c[1]);
			tap(set, R.id.setBtn);
			// The password typed is used as the assertion message, so a failure names the case.
			assertEquals(c[0], c[2], toast());
		}
		// fset_pwd still holds abcd from the last case. A matching confirmation with another phone
		// is refused by the backend, the stored password stays abc123 and the screen stays open.
		type(set, R.id.f_set_phone, "13900000002");
		type(set, R.id.fset_confirm_pwd, "abcd");
		tap(set, R.id.setBtn);
		untilToast(host, "手机号与当前账号不符");
		assertEquals("abc123", host.backend.agent("13800000001", "SH001").password);
		assertFalse(set.isFinishing());
	}
}
