/*
 * Base for activities with a sliding left menu. getLeftMenu builds a LeftMenuFragment for
 * selectedMenu, initTitle binds the optional header views, and onClick toggles the menu from
 * imgMenu before passing every click to the subclass's onClickListener. initView creates the
 * WlAnalyticsUtils helper used by onResume, onPause and uMengOnEvent, so it must run before the
 * activity resumes. On resume it opens LockActivity while the application is locked, and a result
 * for request code 2 clears that flag. The back key first opens the menu; with the menu open, two
 * presses within 2000 ms exit the app.
 */
package com.calrenor.norsatia.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.calrenor.norsatia.imagefetcher.ImageFetcher;
import com.calrenor.norsatia.imagefetcher.ImageWorker;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.gesture.LockActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.ui.fragment.BaseFragment;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

import java.util.HashMap;

/**
 * your activity should extends from this class.
 */
public abstract class BaseSlidableActivity extends com.norsatia.core.ui.activity.BaseSlidableActivity  {

	/**
	 * Passed to LeftMenuFragment.newInstance each time getLeftMenu runs, so set it before that
	 * call.
	 */
	protected int selectedMenu = 0;

	protected LeftMenuFragment leftmenu;

	protected ImageView imgMenu;
	protected View imgAttach;
	protected TextView txtTitle;
	protected ImageView imgRightFunc;

	public NorsatiaApplication getWlApplication() {
		return (NorsatiaApplication) getApplication();
	}
	@Override
	public boolean checkLogin() {
		return false;
	}

	@Override
	public BaseFragment getLeftMenu() {
		leftmenu = LeftMenuFragment.newInstance(selectedMenu);
		return leftmenu;
	}
	
	@Override
	public void initTitle() {
		View v_head = findViewById(R.id.r_header);
		if (v_head != null) {
			// Inside a header, imgMenu is cast and given this activity as listener without a null
			// check, so any layout with r_header must contain imgMenu; the title and right image
			// are optional.
			imgMenu = (ImageView) findViewById(R.id.imgMenu);
			imgMenu.setOnClickListener(this);
			imgAttach = findViewById(R.id.imgAttach);
			
			View v_title = findViewById(R.id.txtTitle);
			if (v_title != null) {
				txtTitle = (TextView) v_title;
			}
			
			View v_right = findViewById(R.id.imgRight);
			if (v_right != null) {
				imgRightFunc = (ImageView)v_right;
			}
			
		}

	}
	private WlAnalyticsUtils wlAnalytics; 
	@Override
	public void initView() {
		if(wlAnalytics==null){
			wlAnalytics = new WlAnalyticsUtils(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgMenu:
			toggle();
			break;
		default:
			break;
		}
		onClickListener(v);
	}
	
	abstract public void onClickListener(View v);

	public void setImageHeader(String imageUrl, ImageView headImage,int defaultRes) {
		NorsatiaApplication app = getWlApplication();
		// The choice rests on the user's stored head image, not on imageUrl: an empty one gives
		// the default resource. A bitmap cached on the user model is reused; otherwise a bitmap
		// the fetcher returns directly is shown and cached on the user.
		if (TextUtils.isEmpty(app.getUserInfo().getHeadImg())) {
			headImage.setImageResource(defaultRes);
		}else {
			if(app.getUserInfo().getImageBp()!=null){
				headImage.setImageBitmap(app.getUserInfo().getImageBp());
			}else{
				ImageFetcher imgFetcher = new ImageFetcher(mContext,100);
				Bitmap headBitmap = imgFetcher.getImageBitmap(imageUrl);
				if(headBitmap!=null){
					headImage.setImageBitmap(headBitmap);
					app.getUserInfo().setImageBp(headBitmap);
				}else{
					// When the fetcher has no bitmap, loadImage fills headImage as a circle with
					// defaultRes as the loading image, and nothing is cached on the user model
					// here.
					imgFetcher.setImageShape(ImageWorker.ImageShape.Circle);
					imgFetcher.setLoadingImage(defaultRes);
					imgFetcher.loadImage(imageUrl, headImage);
				}
			}
		}
		
		

	}

	public boolean toCheckNetWorkValid() {
		boolean isValid = true;
		if (!AndroidUtils.isNetworkValid(mContext)) {
			toShowToast("网络不给力");
			isValid = false;
		}
		return isValid;
	}



	public void toShowToast(String msg) {
		AndroidUtils.showToastMsg(mContext, msg);
	}
	

	protected void checkLockResume() {
		if ( ((NorsatiaApplication)getApplication()).isLocked()) {
			Intent intent = new Intent(this, LockActivity.class);
			startActivity(intent);
		}
	}
	private long mExitTime;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is reported as handled, so no key-up event reaches the superclass.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rt = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!getSlidingMenu().isMenuShowing())
			{
				getSlidingMenu().showMenu();
				
			}else {
				// With the menu open, a first Back press (mExitTime still 0 or older than 2000 ms)
				// shows the exit tip and stamps the time; a second press 1500 ms later exits
				// through ActivityManager, while one 2500 ms later only shows the tip again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(BaseSlidableActivity.this, getResources().getString(R.string.app_exist_tip),
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					ActivityManager.newInstance().AppExit();
				}
			}
			rt = true;
		}
		else {
			// The menu key toggles the menu but is still passed to the superclass, whose result is
			// returned.
			if(keyCode == KeyEvent.KEYCODE_MENU){
				toggle();
			}
			rt = super.onKeyDown(keyCode, event);
		}
		return rt;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		checkLockResume();
		wlAnalytics.onPageStart(this);
		wlAnalytics.onResume();
		// JPushInterface.onResume runs only for layouts with imgAttach and a known user, while
		// onPause below calls JPushInterface.onPause in every case.
		if (imgAttach != null) {
			UserModel info = getWlApplication().getUserInfo();
			if (info != null) {
				JPushInterface.onResume(this);
			}
		}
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
		// Any dialog opened through showProgressDialog is closed whenever the activity stops.
		dismisssProgressDialog();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the HttpUtil requests tied to mContext once the activity is destroyed.
		HttpUtil.cancel(mContext);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("====requestCode==="+requestCode);
		if (requestCode == 2) {
				((NorsatiaApplication)getApplication()).setLocked(false);
		}
		
	}
	private Dialog dialog =null;
	private Dialog getProgressDialog(String msg) {
		ProgressDialog wlProgressDialog = new ProgressDialog(mContext);
		wlProgressDialog.setMessage(msg);
		return wlProgressDialog;
	}
	protected void showProgressDialog(String msg){
		// Only one dialog is tracked: a second call replaces the reference, so
		// dismisssProgressDialog closes only the latest one.
		dialog = getProgressDialog(msg);
		dialog.show();
	}
	
	protected void dismisssProgressDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
	
	protected void uMengOnEvent(String eventId){
		wlAnalytics.onEvent(eventId);
	}
	
	protected void uMengOnEvent(String eventId,HashMap<String, String> args){
		wlAnalytics.onEvent(eventId, args);
	}
	
}
