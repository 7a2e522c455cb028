/*
 * Drives the app's screen base classes, the banner web page and the store-binding dialog under
 * Robolectric. Each test builds a fresh AppHost, usually stores a logged-in session, opens a
 * screen, and then checks the next started activity, the latest toast, view states and result
 * codes. next pops one started intent from the application shadow per call, so each assertion
 * consumes exactly the start it expects. Shell.until is used where the screen waits on a backend
 * answer. It pumps the main looper until its condition holds.
 */
package com.calrenor.norsatia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.GuideActivity;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.ShareContent;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.base.BaseSlideWithPathMenuActivity;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.gesture.LockActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.web.BannerWebActivity;
import com.norsatia.core.ui.activity.BaseSlidableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The screen bases (login gate, lock check, state views, share, user refresh, sliding menu, path menu), the banner page and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	/**
	 * Every banner intent carries this URL. The payment-result URLs in the tests are built by
	 * appending a path or a code query to it.
	 */
	private static final String AD = "http://www.example/event";

	private static Intent banner(AppHost host) {
		return new Intent(host.app, BannerWebActivity.class).putExtra("url", AD);
	}

	private static String next(AppHost host) {
		Intent next = shadowOf(host.app).getNextStartedActivity();
		// A null intent means nothing was started since the last call. Otherwise only the target
		// class name is returned, so extras are not compared here.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void screensAskForLoginAndForThePatternWhenLocked() throws Exception {
		AppHost host = new AppHost();
		// With no session stored, the banner page is expected to start login and finish itself at
		// once.
		Activity page = host.open(banner(host));
		assertEquals(LoginActivity.class.getName(), next(host));
		assertTrue(page.isFinishing());

		// Once a session is stored and the application is marked locked, the same page goes to the
		// pattern lock screen instead of login.
		host.storeSession(host.login("13800000001", "SH001"), 1);
		((NorsatiaApplication) host.app).setLocked(true);
		host.open(banner(host));
		assertEquals(LockActivity.class.getName(), next(host));
		// the tabs themselves are left to their host
		host.open(MainActivity.class);
		// A null result here means MainActivity starts neither login nor the lock screen, even
		// though the application is still locked.
		assertNull(next(host));
	}

	@Test
	public void bannerPageLoadsTheAdAndEndsOnPaymentResults() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		Activity page = host.open(banner(host));
		// The title is fixed text whatever the URL, and the web view's first load is exactly the
		// intent's url extra.
		assertEquals("最新活动", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals(AD, shadowOf(web).getLastLoadedUrl());
		// A link without a code query is loaded in place and keeps the page open. A link with
		// code=E102 ends the page with the payment-failure toast and RESULT_CANCELED, while
		// code=0000 ends it with RESULT_OK.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AD + "/2");
		assertEquals(AD + "/2", shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AD + "?code=E102");
		assertEquals("支付失败,请重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		// A new page is opened because the first one is already finishing and cannot be reused.
		page = host.open(banner(host));
		web = (WebView) page.findViewById(R.id.web_view);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AD + "?code=0000");
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void bannerPageReloadsAfterAFailedLoad() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		// The connected network info is kept so it can be restored later. Clearing it makes the
		// page open with no network.
		ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity page = host.open(banner(host));
		WebView web = (WebView) page.findViewById(R.id.web_view);
		// Offline, the page shows its load-failed view and never loads a URL, so the last loaded
		// URL stays null.
		assertEquals(View.VISIBLE, page.findViewById(R.id.loadFailed).getVisibility());
		assertNull(shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.btnReLoad).performClick();
		// Retrying while still offline only shows the poor-network toast.
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

		// With the network restored, the same retry button loads AD and shows the loading view.
		shadowOf(cm).setActiveNetworkInfo(online);
		page.findViewById(R.id.btnReLoad).performClick();
		assertEquals(AD, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void baseScreenSharesRefreshesTheUserAndPromptsForAStore() throws Exception {
		AppHost host = new AppHost();
		// The store role is forced on before the screen opens. The wait then ends only once
		// requestUser has filled in the user and cleared that role, which shows the refresh
		// overwrote it.
		host.storeSession(host.login("13900000002", "HZ002"), 1);
		NorsatiaApplication app = (NorsatiaApplication) host.app;
		app.setStoreRole(true);
		GuideActivity screen = host.open(GuideActivity.class);
		screen.requestUser();
		Shell.until(() -> app.getUserInfo() != null && !app.isStoreRole());
		assertEquals("小李", app.getUserInfo().getNickName());

		ShareContent share = new ShareContent();
		share.setContent("好房推荐");
		share.setLinkUrl(AD);
		// showShare is not public, so it is invoked reflectively on BaseActivity. Idling the main
		// looper lets the posted share callback run before the toast is read.
		ReflectionHelpers.callInstanceMethod(BaseActivity.class, screen, "showShare", ClassParameter.from(ShareContent.class, share));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// showBindingStoreDialog is also called reflectively, and its dialog is then found by the
		// tag bindstore_dialog.
		ReflectionHelpers.callInstanceMethod(BaseActivity.class, screen, "showBindingStoreDialog");
		DialogFragment prompt = shown(screen, "bindstore_dialog");
		assertEquals("只有挂靠门店后才可能操作哦", ((TextView) prompt.getDialog().findViewById(R.id.txtContent)).getText().toString());
		// Confirming starts the store-change screen. After the looper idles, the dialog fragment
		// is no longer added, so it dismissed itself.
		prompt.getDialog().findViewById(R.id.btnOK).performClick();
		assertEquals(AgentStoreChangeActivity.class.getName(), next(host));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isAdded());
	}

	/**
	 * A DialogFragment shown with show() is committed asynchronously, so pending transactions are
	 * executed and the looper idled before the lookup. Returns null if no fragment has the tag,
	 * and throws ClassCastException if the tagged fragment is not a DialogFragment.
	 */
	private static DialogFragment shown(FragmentActivity activity, String tag) {
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A screen on the core sliding base that keeps its login check. */
	public static class CoreScreen extends BaseSlidableActivity {
		/**
		 * The hooks do nothing, so what the test sees comes from the sliding base alone. getLayout
		 * supplies an existing layout for the content.
		 */
		public int getLayout() { return R.layout.bottom_layout; }
		public void initTitle() { }
		public void initView() { }
		public void onClick(View v) { }
	}

	/** A screen on the app's sliding base with the path menu. */
	public static class PathScreen extends BaseSlideWithPathMenuActivity {
		/**
		 * Only the layout and an empty click handler are given, so the path menu comes entirely
		 * from BaseSlideWithPathMenuActivity.
		 */
		public int getLayout() { return R.layout.bottom_layout; }
		public void onClickListener(View v) { }
	}

	@Test
	public void slidingScreensGetTheirMenuAndAStoreAgentReachesTheCustomers() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		// the menu behind the content is set up
		assertEquals(1, host.open(CoreScreen.class).getSlidingMenu().getMenu().getChildCount());
		UserModel user = new UserModel();
		// A user with status 3 is set directly on the application so that the path menu's buttons
		// are allowed. TabsTest shows status 2 being refused with a review toast.
		user.setStatus(3);
		((NorsatiaApplication) host.app).setUserInfo(user);
		View menu = host.open(PathScreen.class).findViewById(R.id.pathMenu);
		// The menu buttons are looked up by the fixed ids 100 and 101, not resource ids. 100
		// starts the customer report screen and 101 the customer list.
		menu.findViewById(100).performClick();
		assertEquals(CustomerOperatorActivity.class.getName(), next(host));
		menu.findViewById(101).performClick();
		assertEquals(CustomersActivity.class.getName(), next(host));
	}
}
