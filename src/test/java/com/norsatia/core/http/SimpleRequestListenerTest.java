/*
 * Feeds a result with each status into SimpleRequestListener and records, in order, which
 * callbacks of the wrapped listener run and which toast, if any, is shown.
 */
package com.norsatia.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsatia.core.http.bean.RequestResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleRequestListenerTest {

	/** Each status goes to onBefore, then onSuccess or onFailure, and at most one further branch. */
	@Test
	public void routesEachStatusToItsBranch() {
		// Each case holds a status, the callbacks expected in order, and the expected toast or
		// null; status 0 also calls onNetError but shows no toast.
		Object[][] cases = {
				{200, "before success", null},
				{0, "before failure netError", null},
				{400, "before failure", "bad phone"},
				{401, "before failure", "身份已失效，需重新登录"},
				{500, "before failure", "服务器内部错误，请联系管理员处理"},
				{800, "before failure", "接口过期 ,请升级"},
		};
		for (Object[] c : cases) {
			// Clears any toast left by the previous case so the null check stays meaningful.
			ShadowToast.reset();
			final StringBuilder calls = new StringBuilder();
			RequestResultBean bean = new RequestResultBean();
			bean.setStatus((Integer) c[0]);
			// Every case carries the same error message, so only 400 is expected to show it; 401,
			// 500 and 800 show their own fixed texts instead.
			bean.setErrorMsg("bad phone");
			new SimpleRequestListener(RuntimeEnvironment.getApplication(), new SimpleRequestListener.RequestSuccessListener() {
				public void onBefore() { calls.append("before"); }
				public void onNetError(RequestResultBean r) { calls.append(" netError"); }
				public void onFailure(RequestResultBean r) { calls.append(" failure"); }
				public void onSuccess(RequestResultBean r) { calls.append(" success"); }
			}).requestCallback(bean);
			assertEquals("status " + c[0], c[1], calls.toString());
			if (c[2] == null) {
				assertNull("status " + c[0], ShadowToast.getLatestToast());
			} else {
				assertEquals("status " + c[0], c[2], ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
