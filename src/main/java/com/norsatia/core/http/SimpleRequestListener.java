/*
 * Routes a request result to four UI callbacks by status code and shows a toast for most error
 * codes.
 */
package com.norsatia.core.http;

import android.content.Context;

import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;

public class SimpleRequestListener implements RequestListener {
	private Context mContext;
	private RequestSuccessListener listener;

	public SimpleRequestListener(Context context, RequestSuccessListener l) {
		mContext = context;
		listener = l;
	}

	@Override
	public void requestCallback(RequestResultBean resultInfo) {

		// Runs first for every result, before any success or failure callback.
		listener.onBefore();

		if (resultInfo.getStatus() == 200) {
			listener.onSuccess(resultInfo);
		} else {
			// onFailure fires for every non-200 status before the code-specific handling. Status 0
			// then goes to onNetError without a toast, 400 and unknown codes show the server's
			// message, and 401, 500 and 800 show fixed texts.
			listener.onFailure(resultInfo);
			if (resultInfo.getStatus() == 0) {
				listener.onNetError(resultInfo);
			} else if (resultInfo.getStatus() == 400) {
				AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
			} else if (resultInfo.getStatus() == 401) {
				AndroidUtils.showToastMsg(mContext, "身份已失效，需重新登录");
			} else if (resultInfo.getStatus() == 500) {
				AndroidUtils.showToastMsg(mContext, "服务器内部错误，请联系管理员处理");
			} else if (resultInfo.getStatus() == 800) {
				AndroidUtils.showToastMsg(mContext, "接口过期 ,请升级");
			} else {
				AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
			}
		}
	}

	public interface RequestSuccessListener {
		public void onBefore();

		public void onNetError(RequestResultBean resultInfo);

		public void onFailure(RequestResultBean resultInfo);

		public void onSuccess(RequestResultBean resultInfo);
	}

}
