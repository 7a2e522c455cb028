/*
 * Drives LoginActivity against host.backend through the Ui helpers. Each test checks both the
 * screen's own input checks and what the backend's answers lead to. A password login is expected
 * to store the session, tenant code and staff id in default preferences, give the token to
 * HttpUtil, set the JPush alias and move on to the city picker. Code login swaps panels and runs a
 * countdown on the get-code button. A newly added agent lands on register step two, and an agent
 * without a role lands on the role choice. The last test drives the operator wheel behind the
 * hidden row.
 */
package com.calrenor.norsatia.user;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.user.AgentSelectedActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.RegisterActivity;
import com.calrenor.norsatia.widget.timepicker.WheelView;
import com.norsatia.core.http.HttpUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void passwordLoginStoresTheSessionAndGoesOnToTheCityPicker() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = host.open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.password, "abc123");
		// The login button enables only once both the phone and the password hold text.
		assertTrue(login.findViewById(R.id.login).isEnabled());
		tap(login, R.id.login);
		// host.until waits for the named screen to start. The assertions after it read what the
		// login left behind.
		host.until(PropertySelectCityActivity.class);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.app);
		// The stored session must be a token that the backend maps back to this agent.
		BackendServer.Agent me = host.backend.agentByToken(sp.getString("session", null));
		assertEquals("13800000001", me.phone);
		assertEquals("SH001", sp.getString("tenantCode", null));
		assertEquals("1", sp.getString("staffId", null));
		assertEquals(sp.getString("session", null), HttpUtil.getToken());
		assertEquals("13800000001", ((NorsatiaApplication) host.app).getLoginPhone());
		// The alias is read from JPushInterface's static field and equals the staff id 1.
		assertEquals("1", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginChecksThePhoneFirstAndShowsTheServersRefusal() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = host.open(LoginActivity.class);
		type(login, R.id.password, "abc123");
		// The phone is checked before anything is sent: first an empty phone, then a ten-digit
		// number rejected as a bad format.
		assertFalse(login.findViewById(R.id.login).isEnabled());
		tap(login, R.id.login);
		assertEquals("请输入手机号", toast());
		type(login, R.id.login_phone, "1380000000");
		tap(login, R.id.login);
		assertEquals("手机号格式错误", toast());
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.password, "wrong1");
		tap(login, R.id.login);
		// The backend's refusal appears in a dialog tagged login, and the button is usable again
		// afterwards.
		until(host, () -> "手机号或密码错误".equals(dialogMessage(login, "login")));
		assertTrue(login.findViewById(R.id.login).isEnabled());
	}

	@Test
	public void codeLoginFlipsThePanelCountsDownAndRoutesANewAgentToRegisterStepTwo() throws Exception {
		AppHost host = new AppHost();
		BackendServer.Agent a = new BackendServer.Agent();
		a.phone = "13700000009";
		a.tenantCode = "SH001";
		host.backend.addAgent(a);
		LoginActivity login = host.open(LoginActivity.class);
		// Tapping the code-login switch shows the code panel and hides the password one. The swap
		// is waited for rather than checked at once.
		tap(login, R.id.login_code);
		until(host, () -> login.findViewById(R.id.login_type_code).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.findViewById(R.id.login_type_password).getVisibility());
		type(login, R.id.login_phone, "13700000009");
		tap(login, R.id.login_get_code);
		// Once a code is sent, the button shows a countdown label and stays disabled.
		until(host, () -> text(login, R.id.login_get_code).startsWith("重新获取("));
		assertFalse(login.findViewById(R.id.login_get_code).isEnabled());
		// The captcha is read back from the backend for the phone it was sent to.
		type(login, R.id.login_input_code, host.backend.captcha("13700000009"));
		tap(login, R.id.login);
		// An agent added with only a phone and tenant lands on RegisterActivity, with its second
		// layout shown and the first hidden.
		RegisterActivity register = host.until(RegisterActivity.class);
		assertEquals(View.VISIBLE, register.findViewById(R.id.reg_layout1).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.reg_layout).getVisibility());
	}

	@Test
	public void aRefusedCodeRequestLeavesTheButtonUsable() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = host.open(LoginActivity.class);
		// Without a phone, the request is refused locally with a toast. For an unregistered phone,
		// the backend's refusal appears in a dialog tagged register2. In both cases the button
		// stays enabled.
		tap(login, R.id.login_get_code);
		assertEquals("请输入手机号", toast());
		assertTrue(login.findViewById(R.id.login_get_code).isEnabled());
		type(login, R.id.login_phone, "13600000000");
		tap(login, R.id.login_get_code);
		until(host, () -> "该手机号未注册".equals(dialogMessage(login, "register2")));
		assertTrue(login.findViewById(R.id.login_get_code).isEnabled());
	}

	@Test
	public void afterTwoCountdownsAVoiceCodeCanBeChosenAndCountsDownToo() throws Exception {
		AppHost host = new AppHost();
		LoginActivity login = host.open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		// Presetting the private count field to 3 makes the tap offer the voice code in a dialog
		// tagged code instead of sending at once. Its OK button requests the code, and the backend
		// then holds one.
		ReflectionHelpers.setField(login, "count", 3);
		tap(login, R.id.login_get_code);
		shown(host, login, "code").findViewById(R.id.http_result_ok).performClick();
		untilToast(host, "马上会接到400语音播报");
		assertNotNull(host.backend.captcha("13800000001"));
		until(host, () -> text(login, R.id.login_get_code).startsWith("重新获取("));
		// Setting the private time field to 1 ends the running countdown, which restores the
		// button's label and enables it again.
		ReflectionHelpers.setField(login, "time", 1);
		until(host, () -> text(login, R.id.login_get_code).equals("获取验证码"));
		assertTrue(login.findViewById(R.id.login_get_code).isEnabled());
	}

	@Test
	public void anAgentWithoutARoleIsAskedToChooseOne() throws Exception {
		AppHost host = new AppHost();
		// this build logs in under its fixed operator SH001
		host.backend.agent("13900000002", "HZ002").agentType = 0;
		// The second agent loses its role and is moved under SH001 so that this build's login
		// finds it.
		host.backend.agent("13900000002", "HZ002").tenantCode = "SH001";
		LoginActivity login = host.open(LoginActivity.class);
		type(login, R.id.login_phone, "13900000002");
		type(login, R.id.password, "abc123");
		tap(login, R.id.login);
		host.until(AgentSelectedActivity.class);
	}

	@Test
	public void theOperatorWheelSubmitsTheChosenRow() throws Exception {
		AppHost host = new AppHost();
		BackendServer.Agent a = new BackendServer.Agent();
		a.phone = "13800000001";
		a.tenantCode = "HZ002";
		host.backend.addAgent(a);
		// this build hides the operator row (its operator is fixed); the field keeps its handler
		LoginActivity login = host.open(LoginActivity.class);
		// Focus is put on the phone field before it is typed into and the operator field is
		// tapped.
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_phone));
		type(login, R.id.login_phone, "13600000000");
		tap(login, R.id.login_tenantCode);
		untilToast(host, "该手机未注册");
		// a list with no operator leaves the field open to another tap
		assertTrue(login.findViewById(R.id.login_tenantCode).isClickable());
		// This phone now has two operators, SH001 from the backend's own data and HZ002 added
		// above, so the wheel dialog appears. Row 1 is chosen, the wheel is drawn once onto a
		// bitmap, and OK writes that row's operator name into the field.
		type(login, R.id.login_phone, "13800000001");
		tap(login, R.id.login_tenantCode);
		WheelView wheel = shown(host, login, "").findViewById(R.id.wheel);
		wheel.setCurrentItem(1);
		wheel.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		dialog(login, "").findViewById(R.id.ok).performClick();
		assertEquals("钱江房产", text(login, R.id.login_tenantCode));
	}
}
