/*
 * Binds a bank card through AccountCardManager, whose ViewFlipper shows the bank, owner, number
 * and branch on page one and the card photo and submit on page two. pageOne fills page one and
 * taps next, and invalid input keeps the flipper on page one with a toast. A photo from the album
 * or the camera goes through CropImageActivity before submit is enabled. Tests sign in with
 * Steps.signIn and check the backend agent after upload.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.Device;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.user.AccountCardManager;
import com.calrenor.norsatia.widget.imagecrop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Binding a bank card: bank, owner, number rule, branch, the card photo, the upload. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	/**
	 * After the spinner selection the app steps once so that selection handling runs before the
	 * text fields are filled.
	 */
	static void pageOne(AppHost host, AccountCardManager page, int bank, String name, String number, String branch) throws Exception {
		((Spinner) page.findViewById(R.id.card_type)).setSelection(bank);
		host.step();
		((EditText) page.findViewById(R.id.card_name)).setText(name);
		((EditText) page.findViewById(R.id.card_num)).setText(number);
		((EditText) page.findViewById(R.id.card_open)).setText(branch);
		page.findViewById(R.id.card_next).performClick();
	}

	@Test
	public void bindsACardWithItsPhoto() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		AccountCardManager page = host.open(AccountCardManager.class);
		pageOne(host, page, 1, "李四", "6222020200005678", "文三路支行");
		// Valid input moves the flipper to child 1, page two, where submit stays disabled until a
		// photo is chosen.
		assertEquals(1, ((ViewFlipper) page.findViewById(R.id.page_container)).getDisplayedChild());
		assertTrue(!page.findViewById(R.id.card_submit).isEnabled());

		page.findViewById(R.id.card_img).performClick();
		// settle gives the chooser dialog fragment "fragment_getimagetype" time to attach before
		// it is looked up.
		host.settle(100);
		((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fragment_getimagetype")).getDialog().findViewById(R.id.btnFromAlbum).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(host.app.getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the picked file's URI with RESULT_OK, and the page then opens the crop screen.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		CropImageActivity crop = host.until(CropImageActivity.class);
		crop.findViewById(R.id.crop_ok).performClick();
		Steps.back(page, crop);
		assertTrue(page.findViewById(R.id.card_submit).isEnabled());

		page.findViewById(R.id.card_submit).performClick();
		Steps.toast(host, "图片上传成功");
		assertTrue(page.isFinishing());
		// A successful upload finishes the page and leaves the agent's binding at 2.
		assertEquals(2, host.backend.agent("13900000002", "HZ002").binding);
	}

	@Test
	public void aRefusedUploadCanBeCorrectedAndSentAgain() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		AccountCardManager page = host.open(AccountCardManager.class);
		((EditText) page.findViewById(R.id.bank_name)).setText("招商银行");
		pageOne(host, page, 3, "李四", "6222020200005678", "  ");
		File photo = new File(host.app.getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Calls onActivityResult directly with request 7 and a "path" extra, which puts a photo on
		// the page without the chooser or crop.
		ReflectionHelpers.callInstanceMethod(page, "onActivityResult", ClassParameter.from(int.class, 7),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().putExtra("path", photo.getPath())));
		page.findViewById(R.id.card_submit).performClick();
		Steps.toast(host, "请填写完整的银行卡信息");
		// The refused submit must leave the progress view hidden so that the page can be used
		// again.
		assertEquals(View.GONE, page.findViewById(R.id.progress_card).getVisibility());

		// imgLeft returns to page one, and next then copies the bank name into the page's type
		// field.
		page.findViewById(R.id.imgLeft).performClick();
		((EditText) page.findViewById(R.id.bank_name)).setText("浦发银行");
		((EditText) page.findViewById(R.id.card_open)).setText("文三路支行");
		page.findViewById(R.id.card_next).performClick();
		assertEquals("浦发银行", ReflectionHelpers.getField(page, "type"));
		page.findViewById(R.id.card_submit).performClick();
		Steps.toast(host, "图片上传成功");
	}

	@Test
	public void aCameraPhotoGoesToTheCropToo() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		// A mounted external storage and a MediaStore provider give the camera path somewhere to
		// put its output.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
		AccountCardManager page = host.open(AccountCardManager.class);
		page.findViewById(R.id.card_img).performClick();
		host.settle(100);
		((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fragment_getimagetype")).getDialog().findViewById(R.id.btnFromCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		// The camera intent carries its output URI. The test writes a PNG there and returns null
		// data, and the crop screen must receive that same path.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), host.until(CropImageActivity.class).getIntent().getStringExtra("path"));
	}

	@Test
	public void pageOneChecksBankOwnerNumberAndBranch() throws Exception {
		AppHost host = Steps.signIn("13900000002", "HZ002", 2);
		AccountCardManager page = host.open(AccountCardManager.class);
		// Rows are bank index, owner, number and toast. Index 0 means no bank, and 3 needs a name.
		// A leading 0, 14 digits and spaces fail the number rule. 15 and 19 digits pass it and
		// stop at the branch check.
		String[][] cases = {{"0", "李四", "6222020200005678", "请选择银行"}, {"3", "李四", "6222020200005678", "请输入银行名称"},
				{"1", "", "6222020200005678", "请填写您的真实姓名"}, {"1", "李四", "", "请输入借记卡卡号，否则将提现失败"},
				{"1", "李四", "0622020200005678", "请输入正确的借记卡卡号"}, {"1", "李四", "62220202000056", "请输入正确的借记卡卡号"},
				{"1", "李四", "6222 0202 0000 5678", "请输入正确的借记卡卡号"},
				{"1", "李四", "622202020000567", "请填写您的开户行信息"}, {"2", "李四", "6222020200005678123", "请填写您的开户行信息"}};
		for (String[] c : cases) {
			// The branch is always empty, so any row that passes the number rule ends at the
			// branch message.
			pageOne(host, page, Integer.parseInt(c[0]), c[1], c[2], "");
			assertEquals(c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		// After every refused row the flipper is still on page one.
		assertEquals(0, ((ViewFlipper) page.findViewById(R.id.page_container)).getDisplayedChild());
	}
}
