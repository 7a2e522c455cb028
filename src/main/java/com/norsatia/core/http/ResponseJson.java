/*
 * Turns raw HTTP responses into RequestResultBean objects and passes each one, on success or
 * failure, to a single RequestListener.
 */
package com.norsatia.core.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.norsatia.core.http.bean.RequestResultBean;

import org.apache.http.Header;

public class ResponseJson extends BaseJsonHttpResponseHandler<RequestResultBean> {
	private RequestListener requestListener;

	public ResponseJson() {
		super();
	}

	public ResponseJson(RequestListener requestListener) {
		super();
		this.requestListener = requestListener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RequestResultBean responseJson) {
		requestListener.requestCallback(responseJson);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RequestResultBean errorResponse) {
		throwable.printStackTrace();
		if (errorResponse == null) {
			errorResponse = new RequestResultBean();
			errorResponse.setErrorMsg("网络不给力,请稍后再试");
		}
		requestListener.requestCallback(errorResponse);
	}

	@Override
	protected RequestResultBean parseResponse(String jsonString, boolean isFailure) throws Throwable {
		RequestResultBean resultInfo = new RequestResultBean();
		if (jsonString == null) {
			resultInfo.setStatus(500);
			resultInfo.setErrorMsg("服务器错误，请稍后再试");
			return resultInfo;
		}
		if (jsonString != null) {
			jsonString = jsonString.trim();
			if (jsonString.startsWith("{")) {
				resultInfo = JSON.parseObject(jsonString, RequestResultBean.class);
			} else {
				// 后台错误状态
				resultInfo.setStatus(500);
				resultInfo.setErrorMsg("服务器错误，请稍后再试");
			}
		}
		return resultInfo;
	}
}
