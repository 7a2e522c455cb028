/*
 * Robolectric tests of the daily sign-in screen: loading the week, signing the next day, the
 * reward, the broadcast and the hand-off to the wallet. The happy path starts with two signed days
 * and 500 straw, signs the third day, and expects the grid, the balance, the app's kept user and
 * the backend to agree. Opening the screen again must refuse a second sign-in. A week-read whose
 * handler returns null must leave every cell unsigned.
 */
package com.calrenor.norsatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrenor.norsatia.AppHost;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.user.UserDespoitActivity;
import com.calrenor.norsatia.ui.user.UserSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in: the seven-day grid, the reward, the broadcast, on to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** How many of the seven cells show a signed day. */
	static int lit(UserSignInActivity page) {
		// Each cell is built fresh with a null convertView, so the count follows the adapter's
		// current data rather than any recycled view.
		GridView grid = page.findViewById(R.id.grid);
		int n = 0;
		for (int i = 0; i < 7; i++) {
			ImageView img = grid.getAdapter().getView(i, null, grid).findViewById(R.id.sign_in_img);
			n += shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.checkin_copper01 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void signsTheThirdDayOfARun() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		UserSignInActivity page = host.open(UserSignInActivity.class);
		// The straw text reaching 500 shows that the read has answered and the grid is filled.
		Steps.until(host, () -> "500".equals(Steps.text(page, R.id.sign_in_tong)));
		assertEquals("20", Steps.text(page, R.id.sign_in_bao));
		// Two lit cells before signing, so this click signs the third day of the run.
		assertEquals(2, lit(page));
		assertTrue(page.findViewById(R.id.sign_in_btn).isEnabled());

		page.findViewById(R.id.sign_in_btn).performClick();
		Steps.toast(host, "签到成功");
		// The reward takes straw from 500 to 530.
		assertEquals("530", Steps.text(page, R.id.sign_in_tong));
		assertEquals(3, lit(page));
		assertFalse(page.findViewById(R.id.sign_in_btn).isEnabled());
		assertEquals(530, ((NorsatiaApplication) host.app).getUserInfo().getStraw());
		assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> UserSignInActivity.ACTION_SIGN_IN.equals(i.getAction())));

		page.findViewById(R.id.sign_in_exchange).performClick();
		Intent wallet = shadowOf(page).getNextStartedActivity();
		assertEquals(UserDespoitActivity.class.getName(), wallet.getComponent().getClassName());
		// The wallet is opened with the new balance of 530 as an int extra.
		assertEquals(530, wallet.getIntExtra("straw", 0));

		// a day signs once
		UserSignInActivity again = host.open(UserSignInActivity.class);
		// A disabled button is the sign that the read for the already-signed day has arrived.
		Steps.until(host, () -> !again.findViewById(R.id.sign_in_btn).isEnabled());
		again.findViewById(R.id.sign_in_btn).performClick();
		assertEquals("您今天已经签过到了", ShadowToast.getTextOfLatestToast());
		// The refused click must not have changed the backend's balance.
		assertEquals(530, host.backend.agent("13800000001", "SH001").straw);
	}

	@Test
	public void aReadWithoutTheWeekLeavesTheGridUnsigned() throws Exception {
		AppHost host = Steps.signIn("13800000001", "SH001", 1);
		// Replaces the backend's sign_read handler with one that returns null.
		host.backend.on("/agent/v1/sign_read", c -> null);
		UserSignInActivity page = host.open(UserSignInActivity.class);
		// There is no visible state to wait for, so the app is simply run for a while.
		host.settle(300);
		assertEquals(0, lit(page));
	}
}
