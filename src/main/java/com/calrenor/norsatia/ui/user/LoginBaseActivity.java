/*
 * Base for screens that request a verification code by phone. A chooser dialog lets the user ask
 * for a voice code or an SMS code; both send the same request and differ only in the type flag. A
 * successful reply starts a countdown: a Timer thread posts a tick each second to a Handler, which
 * counts time down, keeps the code button disabled through the subclass hooks, and enables it
 * again when time runs out. A failed reply ends the countdown at once and shows the error.
 */
package com.calrenor.norsatia.ui.user;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码的基类
 *
 */
public abstract class LoginBaseActivity extends BaseActivity {

	protected NorsatiaApplication app;

	/**
	 * Starts at 1 and grows by one each time a countdown steps time from 2 to 1.
	 */
	protected int count = 1;
	/**
	 * Seconds left in the current countdown; set back to 60 once a countdown finishes or is ended.
	 */
	protected int time = 60; // 秒

	// 验证码
	protected String code;

	/**
	 * Both are null until startTimer runs and again after releaseTimer.
	 */
	protected MyTimerTask task;
	protected Timer timer;

	// 登录中进度条
	protected ProgressBarCircularIndeterminate progressbar;



	@Override
	public void initView() {
		super.initView();
		app = getWlApplication();

		// 登录中进度条
		progressbar = (ProgressBarCircularIndeterminate) UIUtils.findView(this, R.id.progressbar);
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The Timer runs on its own thread, so the tick is passed to the handler and handled
			// on the thread that created it.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}

	// 每秒更新一次倒计时，结束后恢复按钮
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Starting from 60, ticks 1 to 60 keep the button disabled while time falls to 0; the
			// 61st tick enables the button, stops the timer and resets time to 60.
			if (time >= 1) {
				getCodeWaiting(time);
				time--;
				if (time == 1)
					count++;
			} else {
				getCodeFinished();
				releaseTimer();
				time = 60;
			}
		}

	};

	// 获取验证码的按钮设置成未点击
	protected abstract void disableButton();

	// 获取验证码的按钮设置成可点击
	protected abstract void enableButton();
	protected void getCodeWaiting(int time) {
		disableButton();
	}


	protected void getCodeFinished() {
		enableButton();
	}

	protected void startTimer() {
		timer = new Timer();
		task = new MyTimerTask();
		// The first tick comes after 100 ms, then one every second.
		timer.schedule(task, 100, 1000);
	}

	/**
	 * Setting time to 0 before sending a tick makes the handler take its finishing branch at once:
	 * button enabled and time back to 60.
	 */
	protected void endTimer() {
		releaseTimer();
		time = 0;
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	protected void releaseTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	protected void showCodeSelect(final String api, final String phone, final String tenantCode) {

		// Dismisses an earlier chooser of this activity so that only one is shown under the tag.
		DialogFragment previousFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("code");
		if (previousFragment != null && previousFragment.getActivity() == this) {
			previousFragment.dismiss();
		}
		final HttpResultDialog dialog = new HttpResultDialog(R.style.httpDialog);
		dialog.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The OK button asks for a voice code; the other button asks for an SMS code.
				if (v.getId() == R.id.http_result_ok) {
					getLanguageCode(api, phone, tenantCode);
				} else {
					getCode(api, phone, tenantCode);
				}
				dialog.dismiss();
			}
		});
		dialog.setArguments(HttpResultDialog.setArgs("收不到短信？\n试试全新语音播报验证码", "语音获取", false, "短信获取"));
		dialog.show(getSupportFragmentManager(), "code");
	}

	public void getLanguageCode(String api, String phone, String tenantCode) {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("phone", phone);
		// "true" asks for a voice call; otherwise the request is the same as in getCode.
		paramMap.put("type", "true");
		paramMap.put("tenantCode", tenantCode);
		HttpUtil.exec(api, paramMap, getLanguageCodeListener);
	}

	protected void getCode(String api, String phone, String tenantCode) {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("phone", phone);
		paramMap.put("type", "false");
		paramMap.put("tenantCode", tenantCode);
		HttpUtil.exec(api, paramMap, getCodeListener);
	}

	protected RequestListener getLanguageCodeListener = new RequestListener() {
		public void requestCallback(RequestResultBean resultInfo) {
			if (resultInfo.getStatus() == 200) {
				UIUtils.showToast(LoginBaseActivity.this, "马上会接到400语音播报");
				// as for an SMS code, the countdown enables the button again when it ends
				startTimer();
			} else {
				// endTimer also puts time back to 60, so the next request counts from the start.
				enableButton();
				endTimer();
				if (resultInfo.getStatus() != 0) {
					showExceptionMessage(resultInfo);
				} else {
					UIUtils.showToast(mContext, resultInfo.getErrorMsg());
				}
			}
		}
	};

	protected RequestListener getCodeListener = new RequestListener() {

		public void requestCallback(RequestResultBean resultInfo) {
			if (resultInfo.getStatus() == 200) {
				// 开始倒计时
				code = resultInfo.getData();
				startTimer();
			} else {
				enableButton();
				endTimer();
				// 有状态码则弹对话框，无则弹toast
				if (resultInfo.getStatus() != 0) {
					showExceptionMessage(resultInfo);
				} else {
					UIUtils.showToast(mContext, resultInfo.getErrorMsg());
				}
			}
		}

	};

	protected void showExceptionMessage(RequestResultBean resultInfo) {
		// Keeps at most one error dialog from this activity under this tag.
		DialogFragment ad = (DialogFragment) getSupportFragmentManager().findFragmentByTag("register2");
		if (ad != null && ad.getActivity() == this) {
			ad.dismiss();
		}
		final HttpResultDialog dialog = new HttpResultDialog();
		dialog.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setArguments(HttpResultDialog.setArgs(resultInfo.getErrorMsg(), "确定"));
		// Not shown once the activity is destroyed.
		if (!isDestroyed) {
			dialog.show(getSupportFragmentManager(), "register2");
		}
	}
}
