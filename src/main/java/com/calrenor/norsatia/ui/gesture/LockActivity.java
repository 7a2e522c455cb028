/*
 * Lock screen that is passed by drawing the saved gesture pattern. The pattern string from the
 * gesture preferences file is turned into cells once at start, and each finished drawing is
 * compared with it. A match returns RESULT_OK, clears the application's locked flag and closes; a
 * mismatch marks the drawing wrong. The other-login link instead logs the user out fully and opens
 * the login screen. The header shows the user's photo and name or first offers save-flow mode on a
 * mobile network, and the back key exits the whole app on a second press within two seconds.
 */
package com.calrenor.norsatia.ui.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.dialog.IphoneDailog;
import com.calrenor.norsatia.dialog.NorsatiaDailog.OnBtnClickListener;
import com.calrenor.norsatia.dialog.NorsatiaDailog.onBtnCancelListener;
import com.calrenor.norsatia.imagefetcher.ImageFetcher;
import com.calrenor.norsatia.imagefetcher.ImageWorker;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.gesture.LockPatternView.Cell;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.List;

public class LockActivity extends FragmentActivity implements OnClickListener {
	private Context mContext;
	private ImageView photoView;
	private TextView nameView;
	private LockPatternView lockView;
	private NorsatiaApplication application;
	private List<Cell> lockPatternList;
	/**
	 * Time of the last back press that showed the exit hint; 0 until the first one.
	 */
	private long mExitTime;
	private TextView otherLoginView;

	private SharedPreferences sPref = null;
	private String lockPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(getLayout());
		// Registers this screen so finishAllActivity and AppExit include it; onDestroy removes it
		// again.
		ActivityManager.newInstance().addActivity(this);

		application = (NorsatiaApplication) getApplication();

		initView();
	}

	public int getLayout() {
		return R.layout.lock_layout;
	}

	public void initView() {
		// Order matters: the saved pattern is loaded and the views are found before initData fills
		// the header.
		initExtra();
		initContent();
		afterView();
	}
	
	private void afterView() {
		initData();
	}

	private void initExtra() {
		// 获取share preference中保存的手势密码图案
		sPref = getSharedPreferences(GestureLockManagerActivity.GESTURE_FILE_NAME, Context.MODE_PRIVATE);
		// An empty string is used when no pattern was saved.
		lockPattern = sPref.getString(GestureLockManagerActivity.GESTURE_PATTERN_KEY, "");
		lockPatternList = LockPatternView.stringToPattern(lockPattern);
	}

	private void initContent() {
		photoView = (ImageView) findViewById(R.id.lock_photo);
		nameView = (TextView) findViewById(R.id.lock_name);
		lockView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockView.setOnPatternListener(mOnPatternListener);
		otherLoginView = (TextView) findViewById(R.id.lock_other_login);
		otherLoginView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_other_login:
			reLogin();
			break;

		default:
			break;
		}

	}

	private void reLogin() {
		// Logging out closes every tracked screen, empties the stored session and clears the whole
		// gesture file (switch, pattern and delay). It then resets the user, session and locked
		// state before opening login.
		ActivityManager.newInstance().finishAllActivity();
		SharePreferenceUtil.getInstance(mContext).setString("session", "");

		sPref.edit().clear().commit();
		application.setUserInfo(null);
		application.setSession(null);
		application.setLocked(false);

		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	private LockPatternView.OnPatternListener mOnPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			// List.equals needs the same number of cells, pairwise equal and in the same order, so
			// drawing the right cells in another order fails.
			if (pattern.equals(lockPatternList)) {
				// Tells a caller that started this screen for a result that the unlock succeeded.
				setResult(Activity.RESULT_OK);
				((NorsatiaApplication) getApplication()).setLocked(false);
				finish();
			} else {
				lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				toShowToast("手势密码错误，请重绘");
			}
		}
	};

	private void toShowToast(String msg) {
		AndroidUtils.showToastMsg(mContext, msg);
	}

	private void initData() {
		final UserModel userInfo = application.getUserInfo();
		Log.i("xyl","userInfo:"+userInfo);
		if (userInfo != null) {
			// On Wi-Fi the header is filled at once. Otherwise, if save-flow mode is off and a
			// mobile network is up, a dialog asks first: switching turns the mode on and leaves
			// the header empty, while declining fills it. In every other case, including a null
			// user, the header stays as laid out.
			boolean isWifi = AndroidUtils.isWifiValid(mContext);
			boolean isMobilNetwork = AndroidUtils.isMobileNetworkValid(this);
			boolean isSaveFlowMode = application.isSaveFlowMode();
			if (isWifi) {
				setImageHeader(userInfo.getHeadImg(), photoView,
						R.drawable.ic_photo_man);
				nameView.setText(application.getUserInfo().getName());
			} else {
				if (!isSaveFlowMode && isMobilNetwork) {
					IphoneDailog dialog = IphoneDailog.newInstance(true,
							"友情提示！",
							"当前网络环境为2G/3G状态,是否切换到省流量模式?", "立刻切换", true,"暂不切换");
					dialog.setOnBtnClickListener(new OnBtnClickListener() {
						@Override
						public void OnBtnClickCallback(View v) {
							application.setSaveFlowMode(true);
							toShowToast("已切换到省流量模式，请放心浏览");
						}
					});
					dialog.setOnBtnCancelListener(new onBtnCancelListener() {
						
						@Override
						public void onBtnCancelCallback(View v) {
							setImageHeader(userInfo.getHeadImg(), photoView,
									R.drawable.ic_photo_man);
							nameView.setText(application.getUserInfo().getName());
						}
					});
					dialog.show(getSupportFragmentManager(), "flowMode");
				}
			}
		}
	}

	/**
	 * 根据图片链接加载网络图片
	 */
	private void setImageHeader(String imageUrl, ImageView headImage,
			int defaultImage) {

		// Tests the user's stored head image link, not the imageUrl argument, then falls back in
		// order. No link shows defaultImage, and a bitmap already kept on the user is reused. A
		// bitmap returned by getImageBitmap is shown and kept on the user; otherwise the image
		// loads into the view as a circle, with defaultImage shown while loading.
		if (TextUtils.isEmpty(application.getUserInfo().getHeadImg())) {
			headImage.setImageResource(defaultImage);
		} else if (application.getUserInfo().getImageBp() != null) {
			headImage.setImageBitmap(application.getUserInfo().getImageBp());
		} else {
			ImageFetcher imgFetcher = new ImageFetcher(mContext, 100);
			Bitmap headBitmap = imgFetcher.getImageBitmap(imageUrl);

			if (headBitmap != null) {
				headImage.setImageBitmap(headBitmap);
				application.getUserInfo().setImageBp(headBitmap);
			} else {
				imgFetcher.setImageShape(ImageWorker.ImageShape.Circle);
				imgFetcher.setLoadingImage(defaultImage);
				imgFetcher.loadImage(imageUrl, headImage);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Because mExitTime starts at 0, the first press always shows the hint; a press 1500
			// ms later exits, and one 2500 ms later shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this,
						getResources().getString(R.string.app_exist_tip),
						Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();
			} else {
				ActivityManager.newInstance().AppExit();
			}
			// Back is always consumed, so it never simply closes the lock screen.
			isHandle = true;
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this screen from the manager it joined in onCreate.
		ActivityManager.newInstance().removeActivity(this);
	}

}
