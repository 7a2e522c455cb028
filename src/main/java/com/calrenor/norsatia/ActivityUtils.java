/*
 * Gives an Activity shared helpers backed by its NorsatiaApplication: a login check on the session
 * string, a redirect to the lock screen, a network check that toasts on failure, debug logging,
 * one tracked progress dialog, and head-image loading. The dialog field is the only state kept
 * between calls, so dismisssProgressDialog acts on the dialog from the latest showProgressDialog.
 */
package com.calrenor.norsatia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrenor.norsatia.imagefetcher.ImageFetcher;
import com.calrenor.norsatia.imagefetcher.ImageWorker;
import com.calrenor.norsatia.ui.gesture.LockActivity;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

public class ActivityUtils {

	 public Activity mContext;

	 private Dialog dialog = null;

 	public ActivityUtils(Activity context) {
		 this.mContext =context;
	}

	 public NorsatiaApplication getWlApplication() {
	        return (NorsatiaApplication) mContext.getApplication();
	    }

	  /**
	   * A null or empty session counts as logged out.
	   */
	  public boolean isLogin(){
			 return !TextUtils.isEmpty(getWlApplication().getSession());
	  }
    
    /**
     * Opens the lock screen only when the application reports it is locked; otherwise nothing
     * happens.
     */
    public void checkLockResume() {
		if(getWlApplication().isLocked()) {
			Intent intent = new Intent(mContext, LockActivity.class);
			mContext.startActivity(intent);
		}
		
	}

	// 检查网络是否有效
	public boolean toCheckNetWorkValid() {
		if (!AndroidUtils.isNetworkValid(mContext)) {
			toShowToast("网络不给力");
			return false;
		}
		return true;
	}

	// 显示Toast
	public void toShowToast(String msg) {
		AndroidUtils.showToastMsg(mContext, msg);
	}

	// 调试
	public void debug(String msg) {
		LogUtil.d(msg);
	}

	private Dialog getProgressDialog(String msg) {
		ProgressDialog wlProgressDialog = new ProgressDialog(mContext);
		wlProgressDialog.setMessage(msg);
		return wlProgressDialog;
	}

	public void showProgressDialog(String msg) {
		dialog = getProgressDialog(msg);
		dialog.show();
	}

	/**
	 * Clearing the field after dismissing makes a repeated call do nothing.
	 */
	public void dismisssProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Picks the image source in order. An empty stored head-image path shows the drawableRes
	 * resource. A bitmap already cached on the user info is reused. Otherwise the bitmap from the
	 * fetcher is shown and cached, so later calls take the cached branch. If the fetcher returns
	 * none, imageUrl loads as a circle with drawableRes as the placeholder.
	 */
	public void setImageHeader(String imageUrl,ImageView headImage,int drawableRes){
		NorsatiaApplication app = getWlApplication();
		if (TextUtils.isEmpty(app.getUserInfo().getHeadImg())) {
			headImage.setImageResource(drawableRes);
		} else if(app.getUserInfo().getImageBp()!=null){
			headImage.setImageBitmap(app.getUserInfo().getImageBp());
		}else {
			ImageFetcher imgFetcher = new ImageFetcher(mContext, 100);
			Bitmap headBitmap = imgFetcher.getImageBitmap(imageUrl);
			if (headBitmap != null) {
				headImage.setImageBitmap(headBitmap);
				app.getUserInfo().setImageBp(headBitmap);
			} else {
				imgFetcher.setImageShape(ImageWorker.ImageShape.Circle);
				imgFetcher.setLoadingImage(drawableRes);
				imgFetcher.loadImage(imageUrl, headImage);
			}
		}
	}
}
