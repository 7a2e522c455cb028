/*
 * Base for screens built on ExpandableListActivity. It repeats the header, state-view,
 * click-routing, analytics, JPush, toast and progress-dialog handling of BaseActivity, but on the
 * platform activity instead of the core base class. onCreate fixes the order: no-title feature,
 * the layout from getLayout, registration with ActivityManager, then initTitle and initView once
 * the views exist. onDestroy removes the registration again. The lock check is handled here
 * directly: LockActivity opens whenever the application reports that it is locked.
 */
package com.calrenor.norsatia.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.calrenor.norsatia.ui.gesture.LockActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class BaseExpandListActivity extends ExpandableListActivity implements View.OnClickListener {
	private static final String TAG = BaseExpandListActivity.class.getSimpleName();
	/**
	 * Set to this in onCreate before the layout is inflated; toasts, dialogs and HTTP cancel all
	 * use it.
	 */
	protected Activity mContext;

	protected TextView txtTitle;
	protected ImageView imgLeft;
	protected ImageView imgRight;
	protected TextView txtOperator;

	private View loading;
	private View loadFailed;
	protected Button btnReLoad;
	private View content;
	private View noData;

	private WlAnalyticsUtils wlAnalytics;

	private ArrayList<View> views;

	/**
	 * Layout resource id that each subclass supplies; onCreate passes it to setContentView.
	 */
	public abstract int getLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise Android throws, so
		// this line cannot move below it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(getLayout());
		ActivityManager.newInstance().addActivity(this);
		// initTitle and initView look up views by id, so they must come after setContentView.
		// initView also creates the analytics helper that onResume uses.
		initTitle();
		initView();
	}

	/**
	 * 初始化头部
	 */
	public void initTitle() {
		View v_head = findViewById(R.id.r_header);
		if (v_head != null) {
			txtTitle = (TextView) findViewById(R.id.txtTitle);
			imgLeft = (ImageView) findViewById(R.id.imgLeft);
			imgLeft.setImageResource(R.drawable.icon_back);
			imgLeft.setOnClickListener(this);
			View v_right = findViewById(R.id.imgRight);
			if (v_right != null) {
				imgRight = (ImageView) v_right;
				imgRight.setOnClickListener(this);
			}

			View v_oper = findViewById(R.id.txtOperator);
			if (v_oper != null) {
				txtOperator = (TextView) v_oper;
				txtOperator.setOnClickListener(this);
			}
		}
	}

	public void initView() {
		if (wlAnalytics == null) {
			wlAnalytics = new WlAnalyticsUtils(this);
		}
		loading = findViewById(R.id.loading);
		loadFailed = findViewById(R.id.loadFailed);
		content = findViewById(R.id.content);
		noData = findViewById(R.id.noData);
		views = new ArrayList<View>();
		if (noData != null) {
			views.add(noData);
		}
		if (loading != null) {
			views.add(loading);
		}
		if (loadFailed != null) {
			views.add(loadFailed);
			// btnReLoad is only looked up here and gets no click listener, so a subclass must
			// attach its retry handler itself.
			btnReLoad = (Button) findViewById(R.id.btnReLoad);
		}
		if (content != null) {
			views.add(content);
		}
	}

	@Override
	public void onClick(View v) {
		onClickListener(v);
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param view
	 */
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.imgLeft:// 左上角按钮
			onBackPressed();
			break;
		}
	}

	/**
	 * 检查锁屏的唤醒
	 */
	protected void checkLockResume() {
		// Runs on every onResume. While the application's locked flag is set, each resume starts
		// LockActivity on top of this screen.
		if (((NorsatiaApplication) getApplication()).isLocked()) {
			Intent intent = new Intent(this, LockActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLockResume();
		wlAnalytics.onPageStart(this);
		wlAnalytics.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wlAnalytics.onPageEnd(this);
		wlAnalytics.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and requests are cancelled. Then the activity is removed from
		// ActivityManager, matching the addActivity call in onCreate.
		dismisssProgressDialog();
		HttpUtil.cancel(mContext);
		ActivityManager.newInstance().removeActivity(this);
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @return
	 */
	public boolean toCheckNetWorkValid() {
		boolean flag = true;
		// When the network is unavailable, this shows the toast itself, so callers only need to
		// check the returned false.
		if (!AndroidUtils.isNetworkValid(mContext)) {
			toShowToast("网络不给力");
			flag = false;
		}
		return flag;
	}

	/**
	 * 显示短消息
	 * 
	 * @param msg
	 */
	public void toShowToast(String msg) {
		AndroidUtils.showToastMsg(mContext, msg);
	}

	protected void showNoDataView() {
		if (noData != null)
			showOnlyView(noData);
	}

	protected void showLoadingView() {
		if (loading != null)
			showOnlyView(loading);
	}

	protected void showLoadFaildView() {
		if (loadFailed != null)
			showOnlyView(loadFailed);
	}

	protected void showContentView() {
		if (content != null)
			showOnlyView(content);
	}

	protected void showOnlyView(View view) {
		for (View v : views) {
			v.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}

	protected void setJpushAlias(String alias) {		
		// Sets the alias only, without tags. The outcome goes to aliasCallBack, which only logs
		// it.
		JPushInterface.setAlias(BaseExpandListActivity.this, alias, aliasCallBack);
	}

	private TagAliasCallback aliasCallBack = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				LogUtil.i("Set tag and alias success");
				break;
			case 6002:
				LogUtil.i("Failed to set alias and tags due to timeout. Try again after 60s.");
				break;
			default:
				LogUtil.i("Failed with errorCode = " + code);
			}
		}
	};

	private Dialog dialog = null;

	private Dialog getProgressDialog(String msg) {
		ProgressDialog wlProgressDialog = new ProgressDialog(mContext);
		wlProgressDialog.setMessage(msg);
		return wlProgressDialog;
	}

	protected void showProgressDialog(String msg) {
		// Dismisses any earlier dialog first, so at most one dialog from here is showing and
		// tracked at a time.
		dismisssProgressDialog();
		dialog = getProgressDialog(msg);
		dialog.show();
	}

	protected void dismisssProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	protected void uMengOnEvent(String eventId) {
		wlAnalytics.onEvent(eventId);
	}

	protected void uMengOnEvent(String eventId, HashMap<String, String> args) {
		wlAnalytics.onEvent(eventId, args);
	}
}
