/*
 * Gives activities the same startup and teardown as the plain base activity, with a left sliding
 * menu added. onCreate forces portrait, removes the title bar, inflates the subclass layout and
 * registers the activity with ActivityManager. Unless checkLogin intercepts, it then runs
 * initTitle, builds the menu and calls initView, so the menu already exists when initView runs.
 * Unlike the other base activity, checkLogin here returns false by default, so setup runs unless a
 * subclass overrides it. onDestroy sets isDestroyed and unregisters the activity.
 */
package com.norsatia.core.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.norsatia.core.BaseApplication;
import com.norsatia.core.ui.fragment.BaseFragment;
import com.norsatia.core.ui.fragment.LeftmenuFragment;
import com.norsatia_core.R;

public abstract class BaseSlidableActivity extends SlidingFragmentActivity implements View.OnClickListener {

	protected BaseApplication application;
	protected FragmentActivity mContext;
	private BaseFragment leftmenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置屏幕为竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = this;
		this.application = (BaseApplication) getApplication();

		setContentView(getLayout());
		ActivityManager.newInstance().addActivity(this);

		boolean intercept = checkLogin();
		if (!intercept) {
			initTitle();
			initSlidmenu();
			initView();
		}
	}

	/**
	 * setBehindContentView must come first so that R.id.menu_frame exists when the transaction
	 * puts the getLeftMenu fragment into it.
	 */
	private void initSlidmenu() {
		setBehindContentView(R.layout.menu_frame);// 设置左菜单布局文件
		// 设置左菜单Fragment
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		leftmenu = getLeftMenu();
		t.replace(R.id.menu_frame, leftmenu);
		t.commit();

		// 设置相关属性
		SlidingMenu sm = getSlidingMenu();
		// Only the left side slides. The fade value, between 0 and 1, partly dims the menu while
		// it moves, and full-screen touch lets a swipe anywhere open it.
		sm.setMode(SlidingMenu.LEFT);// 设置是左滑还是右滑，还是左右都可以滑
		sm.setShadowWidthRes(R.dimen.shadow_width);// 设置阴影的宽度
		sm.setShadowDrawable(R.drawable.shadow);// 设置渐入渐出效果的阴影
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置滑动菜单视图的留边宽度
		sm.setFadeDegree(0.35f);// 设置淡入淡出的比例
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置触摸屏幕的模式
	}

	/**
	 * 该方法决定是否拦截初始化（用于登录验证）
	 * @return
	 */
	public boolean checkLogin() {
		// true skips initTitle, the sliding menu and initView, so a subclass that returns it must
		// finish.
		return false;
	}

	/**
	 * 设置当前Activity显示的布局
	 * 
	 * @return
	 */
	public abstract int getLayout();

	public abstract void initTitle();

	public abstract void initView();

	/**
	 * 左侧菜单显示的fragment
	 * @return
	 */
	public BaseFragment getLeftMenu() {
		// A new fragment is made on each call; subclasses override this to use a different menu.
		return new LeftmenuFragment();
	}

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
