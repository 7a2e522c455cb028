/*
 * Base for portrait activities with no title bar. onCreate sets up the window, inflates the
 * subclass layout and registers the activity with ActivityManager. It then runs initTitle and
 * initView only if checkLogin returns false. onDestroy sets isDestroyed and unregisters the
 * activity.
 */
package com.norsatia.core.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.norsatia.core.BaseApplication;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected BaseApplication application;
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置强制竖屏
		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
		this.application = (BaseApplication) getApplication();

		setContentView(getLayout());
		ActivityManager.newInstance().addActivity(this);

		boolean intercept = checkLogin();//拦截，如果登录前执行其他操作，依赖登录后的信息
		if (!intercept) {
			initTitle();
			initView();
		}
	}

	/**
	 * The default true skips initTitle and initView, so a subclass must override this to return
	 * false for its views to be set up.
	 */
	public boolean checkLogin() {
		return true;
	}

	/**
	 * 设置当前Activity显示的布局
	 * 
	 * @return
	 */
	public abstract int getLayout();

	public abstract void initTitle();

	public abstract void initView();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Becomes true in onDestroy and is never reset.
	 */
	public boolean isDestroyed = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		ActivityManager.newInstance().removeActivity(this);
	}

}
