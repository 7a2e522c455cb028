/*
 * Robolectric tests that run HttpUtil against the shared test backend. A helper sends one request
 * and idles the main looper until the listener fires, asserting along the way that the callback
 * runs on the main looper. One test checks the status and error message for a registered and an
 * unregistered phone. The other sends a multipart upload first and then checks that a later form
 * post still reaches the backend with its fields.
 */
package com.norsatia.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.calrenor.norsatia.server.BackendServer;
import com.norsatia.core.config.HttpConfig;
import com.norsatia.core.http.bean.RequestResultBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.shared();
		HttpConfig.SERVERURL = server.url();
		HttpConfig.APPKey = "APP_KEY_PLACEHOLDER";
		HttpConfig.APPTOKEN = "APP_SECRET_PLACEHOLDER";
	}

	/**
	 * The reply comes back through the main looper, so the loop sleeps 20 ms and idles that
	 * looper, up to 500 times (about ten seconds), before giving up.
	 */
	private RequestResultBean exec(String path, Map<String, String> params) throws InterruptedException {
		final RequestResultBean[] result = new RequestResultBean[1];
		HttpUtil.exec(path, params, new RequestListener() {
			public void requestCallback(RequestResultBean resultInfo) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				result[0] = resultInfo;
			}
		});
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no reply from " + path, result[0]);
		return result[0];
	}

	@Test
	public void signedRequestReachesTheBackendAndAnswersOnTheMainLooper() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "13800000001");
		params.put("tenantCode", "SH001");
		params.put("type", "false");
		assertEquals(200, exec("/login/v1/get_login_captcha", params).getStatus());

		params.put("phone", "13700000000");
		RequestResultBean unknown = exec("/login/v1/get_login_captcha", params);
		// The unknown phone gets a 400 with the backend's message.
		assertEquals(400, unknown.getStatus());
		assertEquals("该手机号未注册", unknown.getErrorMsg());
	}

	@Test
	public void formPostsAfterAnUploadStillCarryTheirFields() throws Exception {
		final boolean[] uploaded = new boolean[1];
		// Uploads a 2×2 bitmap under the part name headImage; the test waits for the callback
		// whatever its status.
		HttpUtil.uploadFile("/agent/v1/head_image", new HashMap<String, String>(),
				Collections.singletonMap("headImage", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)), new RequestListener() {
			public void requestCallback(RequestResultBean resultInfo) {
				uploaded[0] = true;
			}
		});
		for (int i = 0; i < 500 && !uploaded[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "13800000001");
		params.put("tenantCode", "SH001");
		params.put("type", "false");
		// A 200 here needs the phone and tenant fields to arrive, since a different phone gives
		// 400 as the first test shows.
		assertEquals(200, exec("/login/v1/get_login_captcha", params).getStatus());
	}
}
