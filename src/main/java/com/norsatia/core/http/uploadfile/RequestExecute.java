/*
 * Builds a multipart POST whose URL carries the signed base parameters and whose body carries the
 * text fields plus each non-null bitmap as a JPEG file part. A synchronous client sends it, so the
 * reply is known when the call returns. Each reply, successful or failed, becomes a
 * RequestResultInfo.
 */
package com.norsatia.core.http.uploadfile;

import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norsatia.core.config.HttpConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.utils.ImageUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multipart POSTs to SERVERURL + method, signed as HttpUtil.exec signs: the base fields in the
 * query, the text fields and images in the body. Blocks, so it runs off the UI thread.
 */
public class RequestExecute {

	public static RequestResultInfo postRequest(String method, Map<String, String> params, String imgPara, Bitmap bitmap) {
		// A null name or bitmap becomes an empty list, so the call is then a plain multipart POST
		// with no file part.
		List<String> names = imgPara == null ? new ArrayList<String>() : Collections.singletonList(imgPara);
		List<Bitmap> bitmaps = bitmap == null ? new ArrayList<Bitmap>() : Collections.singletonList(bitmap);
		return postMultiRequest(method, params, names, bitmaps);
	}

	public static RequestResultInfo postMultiRequest(String method, Map<String, String> params, List<String> imgParas, List<Bitmap> bitmaps) {
		Map<String, String> fields = params == null ? new HashMap<String, String>() : params;
		String url = HttpUtil.getHttpPerParas(HttpConfig.SERVERURL, method, HttpUtil.getURLParameter(), fields);
		RequestParams body = new RequestParams(fields);
		body.setForceMultipartEntityContentType(true);
		// Names and bitmaps pair by index; entries beyond the shorter list are dropped, and a null
		// bitmap leaves its name out.
		for (int i = 0; i < imgParas.size() && i < bitmaps.size(); i++) {
			if (bitmaps.get(i) != null) {
				body.put(imgParas.get(i), ImageUtils.bitmapToInputStream(bitmaps.get(i)), imgParas.get(i) + ".jpg", "image/jpeg");
			}
		}
		// A one-slot array lets the handler callbacks, which the synchronous client runs before
		// post returns, hand the result out.
		final RequestResultInfo[] result = new RequestResultInfo[1];
		new SyncHttpClient().post(url, body, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				result[0] = RequestResultInfo.parse(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Without a body the failure gets code -1 and a message for the user; with one,
				// even on an error status, the body is parsed like a success.
				result[0] = responseString == null ? new RequestResultInfo(-1, "网络不给力,请稍后再试", null)
						: RequestResultInfo.parse(responseString);
			}
		});
		return result[0];
	}
}
