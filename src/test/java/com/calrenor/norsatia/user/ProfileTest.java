/*
 * Tests the agent's profile screens against host.backend: UserInfoActivity, the account screen
 * UserSecureActivity, and the nickname, real-name and contact screens reached from them. Static
 * helpers set the network state, write a red PNG photo, pick it from the album through the
 * image-type dialog, then run the crop screen and hand its result back. That is the path each
 * avatar and ID-photo test takes. profile stores a session and waits until the name is shown, so
 * the assertions that follow see loaded data.
 */
package com.calrenor.norsatia.user;

import static com.calrenor.norsatia.user.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.server.BackendServer;
import com.calrenor.norsatia.ui.microshop.IndexActivity;
import com.calrenor.norsatia.ui.settings.SettingActivity;
import com.calrenor.norsatia.ui.user.*;
import com.calrenor.norsatia.widget.SettingItemView;
import com.calrenor.norsatia.widget.imagecrop.CropImageActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.norsatia.core.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** The device's media scanner, which the system asks about a file the camera is to write. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any method with a Bundle whose EXTRA_STREAM is a file URI for the given path.
		 * The other provider methods return nothing useful.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * A null type clears the active network so the app is offline. Any other type sets a connected
	 * network of that type with subtype 0.
	 */
	static void network(AppHost host, Integer type) {
		NetworkInfo info = type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** A photo as the camera or the album leaves it in a file. */
	static File photo(File f) throws Exception {
		// The parent folder is created first because the cache or camera path may not exist yet.
		// The 90 by 60 red image is what red later looks for.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The crop screen the app opened for the photo: cropped, and its result handed back. */
	static void crop(AppHost host, Activity screen) throws Exception {
		// openStarted opens the crop screen the app started for its result. giveResult hands the
		// crop's result back to the screen that asked for it.
		CropImageActivity crop = openStarted(host, screen, CropImageActivity.class);
		tap(crop, R.id.crop_ok);
		giveResult(screen, crop);
	}

	/** Picks the photo in the album the screen opened, as the gallery app answers. */
	static void pickFromAlbum(AppHost host, Activity screen) throws Exception {
		// The dialog tagged fragment_getimagetype offers album or camera. The album choice must
		// start ACTION_PICK for a result, which is answered with the photo's file URI as its data.
		shown(host, screen, "fragment_getimagetype").findViewById(R.id.btnFromAlbum).performClick();
		ShadowActivity.IntentForResult pick = started(screen);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.fromFile(photo(new File(host.app.getCacheDir(), "album.png")));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop(host, screen);
	}

	/** Whether the middle of the picture is the photo's red (through the upload's JPEG). */
	static boolean red(Bitmap b) {
		// The thresholds allow for the upload's JPEG shifting pure red slightly: red above 240,
		// green and blue below 16.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(p) > 240 && Color.green(p) < 16 && Color.blue(p) < 16;
	}

	static UserInfoActivity profile(AppHost host, String phone, String tenant) throws Exception {
		host.storeSession(host.login(phone, tenant), 1);
		UserInfoActivity info = host.open(UserInfoActivity.class);
		// user_name stays empty until the profile has arrived, so the wait marks the end of the
		// first load.
		until(host, () -> !text(info, R.id.user_name).isEmpty());
		return info;
	}

	@Test
	public void theProfileShowsTheAgentWithItsStatusLinesAndKeepsAnOfflineCopy() throws Exception {
		AppHost host = new AppHost();
		BackendServer.Agent me = host.backend.agent("13900000002", "HZ002");
		// The large straw value is expected to appear shortened as 1234+.
		me.straw = 123456;
		UserInfoActivity info = profile(host, "13900000002", "HZ002");
		assertEquals("小李", text(info, R.id.user_name));
		assertEquals("1234+", text(info, R.id.user_maijie_txt));
		assertEquals("0", text(info, R.id.user_maili_txt));
		assertEquals("1", text(info, R.id.user_chengjiao_txt));
		assertEquals("邀请码：100002", text(info, R.id.user_store));
		assertEquals(View.VISIBLE, info.findViewById(R.id.user_friend).getVisibility());
		// Confirming the dialog tagged flowMode turns on the application's save-flow mode.
		shown(host, info, "flowMode").findViewById(R.id.btnOK).performClick();
		assertTrue(((NorsatiaApplication) host.app).isSaveFlowMode());
		// Status changes on the backend are picked up through the refresh broadcast. Status 2
		// shows the under-review text and hides the friend row, and status 3 shows the store name
		// and the store edit button.
		me.status = 2;
		host.app.sendBroadcast(new Intent("refresh"));
		until(host, () -> text(info, R.id.user_store).equals("挂靠审核中..."));
		assertEquals(View.GONE, info.findViewById(R.id.user_friend).getVisibility());
		me.status = 3;
		me.storeName = "安居人民广场店";
		host.app.sendBroadcast(new Intent("refresh"));
		until(host, () -> text(info, R.id.user_store).equals("安居人民广场店"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.user_store_edit).getVisibility());
		// The nickname changes on the backend while the network is gone. The new screen still
		// shows the earlier name and store, so those values come from the saved copy.
		me.nickName = "改了";
		network(host, null);
		UserInfoActivity offline = host.open(UserInfoActivity.class);
		assertEquals("小李", text(offline, R.id.user_name));
		assertEquals("安居人民广场店", text(offline, R.id.user_store));
	}

	@Test
	public void eachProfileRowOpensItsScreen() throws Exception {
		AppHost host = new AppHost();
		// Status 3 is set before login so that rows tied to an attached store, such as store edit,
		// are active.
		host.backend.agent("13900000002", "HZ002").status = 3;
		UserInfoActivity info = profile(host, "13900000002", "HZ002");
		Object[][] rows = {{R.id.user_account, UserDespoitActivity.class}, {R.id.user_achievement, UserAchievementActivity.class},
				{R.id.user_deal_detail, UserDealListActivity.class}, {R.id.user_star, UserStarActivity.class},
				{R.id.user_friend, UserImmediateFriendActivity.class}, {R.id.user_shop, IndexActivity.class},
				{R.id.user_wanshan, UserSecureActivity.class}, {R.id.user_setting, SettingActivity.class},
				{R.id.user_invite_friend, UserInviteActivity.class}, {R.id.user_store_edit, AgentStoreChangeActivity.class}};
		for (Object[] row : rows) {
			tap(info, (Integer) row[0]);
			Intent next = shadowOf(host.app).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			// Each tap must start exactly the listed screen. The account row also passes the straw
			// value 100.
			if (row[1] == UserDespoitActivity.class) assertEquals(100, next.getIntExtra("straw", 0));
		}
	}

	@Test
	public void accountInfoShowsTheAgentAndTheNicknameCanBeChanged() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		UserSecureActivity account = host.open(UserSecureActivity.class);
		SettingItemView nick = account.findViewById(R.id.account_name_lay);
		// The nickname row fills in only after the profile request returns.
		until(host, () -> nick.getItemPrompt().equals("小王"));
		assertEquals("13800000001", ((SettingItemView) account.findViewById(R.id.account_phone_lay)).getItemPrompt());
		nick.performClick();
		ChangeNicknameActivity change = openStarted(host, account, ChangeNicknameActivity.class);
		assertEquals("小王", text(change, R.id.nick_edit));
		// Cancel clears the field rather than closing the screen, as the empty-nickname toast that
		// follows shows.
		tap(change, R.id.nick_cancel);
		tap(change, R.id.nick_submit);
		assertEquals("请输入昵称", toast());
		// Nicknames must be 2 to 5 Chinese characters. One character, Latin letters, a mix with an
		// underscore and 11 letters are all refused.
		for (String bad : new String[] {"王", "abc", "王_大锤", "abcdefghijk"}) {
			type(change, R.id.nick_edit, bad);
			tap(change, R.id.nick_submit);
			assertEquals(bad, "昵称必须是2-5位汉字长度", toast());
		}
		type(change, R.id.nick_edit, "王大锤");
		tap(change, R.id.nick_submit);
		// The screen finishes once the backend accepts the name, and handing its result back
		// updates the account row.
		until(host, change::isFinishing);
		giveResult(account, change);
		assertEquals("王大锤", nick.getItemPrompt());
		assertEquals("王大锤", host.backend.agent("13800000001", "SH001").nickName);
	}

	@Test
	public void anAlbumPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		UserSecureActivity account = host.open(UserSecureActivity.class);
		until(host, () -> ((SettingItemView) account.findViewById(R.id.account_name_lay)).getItemPrompt().equals("小王"));
		tap(account, R.id.account_photo_lay);
		pickFromAlbum(host, account);
		untilToast(host, "头像添加成功");
		// The uploaded image's address must start with the backend URL and be copied into both the
		// application's user and the cached JSON.
		String url = host.backend.agent("13800000001", "SH001").headImg;
		assertTrue(url.startsWith(host.backend.url()));
		assertEquals(url, ((NorsatiaApplication) host.app).getUserInfo().getHeadImg());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app).getString("user_cache", "").contains(url));
	}

	@Test
	public void aPhotoCroppedBeforeTheProfileHasLoadedIsStillUploaded() throws Exception {
		AppHost host = new AppHost();
		profile(host, "13800000001", "SH001");
		// the profile's request waits behind this one while the photo is taken
		CountDownLatch held = new CountDownLatch(1);
		((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "client")).getThreadPool().execute(() -> {
			try { held.await(); } catch (InterruptedException e) { }
		});
		try {
			UserInfoActivity info = host.open(UserInfoActivity.class);
			tap(info, R.id.user_photo);
			pickFromAlbum(host, info);
			untilToast(host, "头像添加成功");
		} finally {
			held.countDown();
		}
		// the account screen opened offline, then back online
		ShadowToast.reset();
		network(host, null);
		UserSecureActivity account = host.open(UserSecureActivity.class);
		// The account screen opens with no network, and Wi-Fi returns before the photo is picked.
		// The upload must still end with the success toast.
		network(host, ConnectivityManager.TYPE_WIFI);
		tap(account, R.id.account_photo_lay);
		pickFromAlbum(host, account);
		untilToast(host, "头像添加成功");
	}

	@Test
	public void aCameraPhotoOnTheProfileTabBecomesTheAvatar() throws Exception {
		AppHost host = new AppHost();
		// The camera path needs Wi-Fi, mounted external storage and a provider registered under
		// MediaStore's authority.
		network(host, ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		UserInfoActivity info = profile(host, "13800000001", "SH001");
		tap(info, R.id.user_photo);
		shown(host, info, "fragment_getimagetype").findViewById(R.id.btnFromCamera).performClick();
		ShadowActivity.IntentForResult shot = started(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The test writes the photo to the file named by the capture intent's EXTRA_OUTPUT URI, as
		// a camera would.
		photo(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// the process dies while the camera is in front: the screen comes back from its saved state
		Bundle saved = new Bundle();
		// The screen's state is saved, the static temp file name is blanked, and a new screen is
		// built from the bundle. The crop can then find the photo only if the path survives in the
		// saved state.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(info, saved);
		ReflectionHelpers.setStaticField(UserInfoActivity.class, "localTempImageFileName", "");
		info = Robolectric.buildActivity(UserInfoActivity.class).setup(saved).get();
		// The result arrives with null data, as a camera writing to EXTRA_OUTPUT may return it.
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
		crop(host, info);
		untilToast(host, "头像添加成功");
		String url = host.backend.agent("13800000001", "SH001").headImg;
		assertEquals(url, ((NorsatiaApplication) host.app).getUserInfo().getHeadImg());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app).getString("user_cache", "").contains(url));
		// a reload shows the avatar from its address
		ImageView avatar = info.findViewById(R.id.user_photo);
		// The drawable shown after the upload is kept so that the wait requires a different one,
		// loaded from the address and still red.
		Drawable uploaded = avatar.getDrawable();
		host.app.sendBroadcast(new Intent("refresh"));
		until(host, () -> avatar.getDrawable() != uploaded && avatar.getDrawable() instanceof BitmapDrawable && red(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
	}

	@Test
	public void realNameAuthenticationChecksTheIdNumberAndSendsThePhoto() throws Exception {
		AppHost host = new AppHost();
		UserInfoActivity info = profile(host, "13900000002", "HZ002");
		tap(info, R.id.user_wanshan);
		UserSecureActivity account = openStarted(host, info, UserSecureActivity.class);
		SettingItemView auth = account.findViewById(R.id.account_name_confirm_lay);
		until(host, () -> ((SettingItemView) account.findViewById(R.id.account_name_lay)).getItemPrompt().equals("小李"));
		auth.performClick();
		UserAuthorActivity author = openStarted(host, account, UserAuthorActivity.class);
		tap(author, R.id.card_next);
		assertEquals("请输入真实姓名", toast());
		type(author, R.id.card_name, "张三");
		tap(author, R.id.card_next);
		assertEquals("请输入身份证号", toast());
		// Four malformed numbers are refused with the same toast. A 15-digit number reaches page 1
		// of the flipper, and after going back an 18-digit number ending in lowercase x also
		// passes.
		for (String bad : new String[] {"110105194912310021", "11010519491331002X", "1101051949123100", "110105491331002"}) {
			type(author, R.id.card_id, bad);
			tap(author, R.id.card_next);
			assertEquals(bad, "请输入正确的身份证号", toast());
		}
		type(author, R.id.card_id, "110105491231002");
		tap(author, R.id.card_next);
		assertEquals(1, ((ViewFlipper) author.findViewById(R.id.page_container)).getDisplayedChild());
		tap(author, R.id.imgLeft);
		type(author, R.id.card_id, "11010519491231002x");
		tap(author, R.id.card_next);
		// Submit stays disabled until an ID photo has been picked and cropped.
		assertFalse(author.findViewById(R.id.card_submit).isEnabled());
		tap(author, R.id.card_img);
		pickFromAlbum(host, author);
		assertTrue(author.findViewById(R.id.card_submit).isEnabled());
		// a refusal comes back to the screen, which can submit again
		BackendServer.Agent me = host.backend.agent("13900000002", "HZ002");
		// With authStatus 1 on the backend, submitting is refused with the under-review toast and
		// submit stays enabled. With 0, it succeeds, the screen finishes, and the backend records
		// status 1 and the name.
		me.authStatus = 1;
		tap(author, R.id.card_submit);
		untilToast(host, "实名认证审核中");
		assertTrue(author.findViewById(R.id.card_submit).isEnabled());
		me.authStatus = 0;
		tap(author, R.id.card_submit);
		untilToast(host, "实名信息提交成功,请等待审核");
		assertTrue(author.isFinishing());
		giveResult(account, author);
		assertEquals("张三", auth.getItemPrompt());
		assertEquals(1, me.authStatus);
		assertEquals("张三", me.name);
	}

	@Test
	public void theContactPickerReturnsTheChosenNumber() throws Exception {
		AppHost host = new AppHost();
		host.storeSession(host.login("13800000001", "SH001"), 1);
		ArrayList<HashMap<String, String>> tels = new ArrayList<>();
		// Each number is a map with phoneType and phone keys, passed with the name as the telList
		// extra.
		for (String[] t : new String[][] {{"手机", "13811112222"}, {"工作", "02155556666"}}) {
			HashMap<String, String> m = new HashMap<>();
			m.put("phoneType", t[0]);
			m.put("phone", t[1]);
			tels.add(m);
		}
		ContactInfoActivity contact = (ContactInfoActivity) host.open(new Intent(host.app, ContactInfoActivity.class)
				.putExtra("telList", tels).putExtra("name", "赵六"));
		assertEquals("赵六", text(contact, R.id.contact_name));
		ListView list = contact.findViewById(R.id.telList);
		assertEquals(2, list.getCount());
		// Clicking row 1 finishes the screen with RESULT_OK, returning the second number together
		// with the name.
		shadowOf(list).performItemClick(1);
		assertTrue(contact.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
		assertEquals("02155556666", shadowOf(contact).getResultIntent().getStringExtra("phone"));
		assertEquals("赵六", shadowOf(contact).getResultIntent().getStringExtra("name"));
	}
}
