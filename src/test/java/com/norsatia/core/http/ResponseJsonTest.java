/*
 * Parses three kinds of response body: JSON with a leading space becomes a result with its status,
 * its data kept as raw JSON text, and its token; an HTML page or a null body both become status
 * 500 with one fixed server-error message.
 */
package com.norsatia.core.http;

import static org.junit.Assert.assertEquals;

import com.norsatia.core.http.bean.RequestResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseJsonTest {

	@Test
	public void parsesJsonAndTurnsOtherBodiesIntoServerErrors() throws Throwable {
		ResponseJson handler = new ResponseJson(null);
		RequestResultBean ok = handler.parseResponse(
				" {\"status\":200,\"errorMsg\":\"\",\"data\":[{\"id\":1}],\"token\":\"t1\"}", false);
		assertEquals(200, ok.getStatus());
		// The data array is returned as its JSON text, not as parsed objects.
		assertEquals("[{\"id\":1}]", ok.getData());
		assertEquals("t1", ok.getToken());

		RequestResultBean html = handler.parseResponse("<html>502 Bad Gateway</html>", true);
		assertEquals(500, html.getStatus());
		assertEquals("服务器错误，请稍后再试", html.getErrorMsg());

		RequestResultBean none = handler.parseResponse(null, true);
		assertEquals(500, none.getStatus());
		assertEquals("服务器错误，请稍后再试", none.getErrorMsg());
	}
}
