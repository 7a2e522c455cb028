/*
 * Launches the app through AppHost and checks where it lands on a first run, with a valid stored
 * session and with an expired one. Each test makes its own AppHost, which first resets the backend
 * and the app's singletons.
 */
package com.calrenor.norsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.norsatia.core.http.HttpUtil;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheGuideThenLogin() throws Exception {
		AppHost host = new AppHost().launch();
		GuideActivity guide = host.until(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vpPager);
		assertEquals(4, pager.getAdapter().getCount());
		// the current page's dot shows on the white page and apart from the other dots
		CirclePageIndicator dots = (CirclePageIndicator) guide.findViewById(R.id.cpiIndicator);
		assertNotEquals(Color.WHITE, dots.getFillColor());
		assertNotEquals(dots.getPageColor(), dots.getFillColor());
		// Jumps to the last page without animation; the step runs pending main-looper messages
		// before the login button on that page is clicked.
		pager.setCurrentItem(3, false);
		host.step();
		guide.findViewById(R.id.btn_login4).performClick();
		host.until(LoginActivity.class);
		// The guide must finish itself when it hands over to login.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void storedSessionReachesTheTabs() throws Exception {
		AppHost host = new AppHost();
		// A token the backend issued for this agent, stored with city code 1 as an earlier run
		// would leave it.
		host.storeSession(host.login("13800000001", "SH001"), 1);
		BottomActivity tabs = host.launch().until(BottomActivity.class);
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		assertEquals(MainActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
		NorsatiaApplication app = (NorsatiaApplication) host.app;
		assertEquals("1", app.getAlias());
		// SH001 is the tenant code the agent was created with.
		assertEquals("SH001", app.getTags());
		// the session the auto-login answered is the one requests carry and the next start restores
		assertEquals(app.getSession(), HttpUtil.getToken());
		assertEquals(app.getSession(), PreferenceManager.getDefaultSharedPreferences(app).getString("session", null));
	}

	@Test
	public void expiredSessionGoesToLoginAndIsCleared() throws Exception {
		AppHost host = new AppHost();
		// A session the backend never issued.
		host.storeSession("expired", 1);
		host.launch().until(LoginActivity.class);
		// The app empties the stored session instead of removing it; a removed key would read as
		// null here.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(host.app).getString("session", null));
	}
}
