package com.calrenor.norsatia;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheGuideThenLogin() throws Exception {
		AppHost host = new AppHost().launch();
		host.until(GuideActivity.class).findViewById(R.id.btn_login1).performClick();
		host.until(LoginActivity.class);
	}

	@Test
	public void storedSessionReachesTheTabs() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		BottomActivity tabs = host.launch().until(BottomActivity.class);
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		assertEquals(MainActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void expiredSessionGoesToLoginAndIsCleared() throws Exception {
		AppHost host = new AppHost();
		host.storeSession("expired", 1);
		host.launch().until(LoginActivity.class);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(host.app).getString("session", null));
	}
}
