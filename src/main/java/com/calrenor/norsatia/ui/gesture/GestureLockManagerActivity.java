/*
 * Settings screen for the gesture lock, with an on/off switch, a row to change the pattern and a
 * row to pick the lock delay. The switch state is read once from the gesture preferences file.
 * After that it is flipped locally whenever LockSetupActivity returns RESULT_OK for the switch
 * request, and the change and delay rows with their divider are shown only while it is on. The
 * delay row opens GestureAgeActivity, and on return the label is rebuilt from the position that
 * screen saved. The public keys and action codes are shared with the other gesture screens.
 */
package com.calrenor.norsatia.ui.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;

public class GestureLockManagerActivity extends BaseActivity {
	private static final String TAG = GestureLockManagerActivity.class
			.getSimpleName();
	private View gestureSwitch, gestureChange, gestureTime, divide1;
	private ToggleButton gestureSwitchBox;
	private TextView gestureTimeText;
	private boolean isGestureOpen;
	private SharedPreferences sPref = null;

	/**
	 * 开关手势密码的请求码
	 */
	private static final int REQUEST_LOCK_SWITCH = 1;

	/************************* 手势密码 ********************************/
	public static final String GESTURE_FILE_NAME = "gesture_lock_file";

	/**
	 * Holds the chosen delay as a list position from GestureAgeActivity, not as minutes.
	 */
	public static final String GESTRUE_AGE_KEY = "gesture_age_key";

	public static final String GESTURE_KEY = "gesture_key";

	/**
	 * Holds the saved pattern string that LockActivity turns back into cells.
	 */
	public static final String GESTURE_PATTERN_KEY = "gesture_pattern_key";
	
	public static final String GESTURE_USER_PHONE = "gesture_user_phone";

	/**
	 * Intent extra telling LockSetupActivity which ACTION_LOCK_* mode to run in.
	 */
	public static final String ACTION_KEY = "lock_action_key";

	public static final int ACTION_LOCK_SETUP = 0;

	public static final int ACTION_LOCK_CANCEL = 1;
	
	public static final int ACTION_LOCK_CHANGE = 2;

	public static final int GESTURE_TIME_REQUEST = 19;

	/*********************** 手势密码结束 ********************************/

	@Override
	public int getLayout() {
		return R.layout.gesture_lock_manager_layout;
	}

	@Override
	public void initView() {
		super.initView();
		initExtra();
		initTitleArea();
		initContent();
	}

	private void initExtra() {
		// 获取share preference中是否有开启手势密码的保存记录
		sPref = getSharedPreferences(GESTURE_FILE_NAME, Context.MODE_PRIVATE);
		// Read only here; later changes come from onActivityResult, not from the file.
		isGestureOpen = sPref.getBoolean(GESTURE_KEY, false);
	}

	private void initContent() {
		gestureSwitch = findViewById(R.id.gesture_switch);
		gestureSwitch.setOnClickListener(this);
		gestureSwitchBox = (ToggleButton) findViewById(R.id.gesture_switch_box);
		gestureSwitchBox.setChecked(isGestureOpen);

		gestureChange = findViewById(R.id.gesture_change);
		gestureChange.setOnClickListener(this);
		gestureTime = findViewById(R.id.gesture_time);
		gestureTime.setOnClickListener(this);
		divide1 = findViewById(R.id.divide1);
		gestureTimeText = (TextView) findViewById(R.id.gesture_time_text);
		setGestureText();

		// The change and delay rows apply only with the lock on, so they and their divider are
		// hidden otherwise.
		if (!isGestureOpen) {
			gestureChange.setVisibility(View.GONE);
			gestureTime.setVisibility(View.GONE);
			divide1.setVisibility(View.GONE);
		} else {
			gestureChange.setVisibility(View.VISIBLE);
			gestureTime.setVisibility(View.VISIBLE);
			divide1.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleArea() {
		txtTitle.setText("手势密码");
		imgRight.setVisibility(View.GONE);
	}

	@Override
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.gesture_switch: {
			Intent intent = new Intent(mContext, LockSetupActivity.class);
			// An open lock asks LockSetupActivity to cancel it and a closed one asks it to set one
			// up; the result flips the switch.
			if (isGestureOpen) {
				intent.putExtra(ACTION_KEY, ACTION_LOCK_CANCEL);
			}else {
				intent.putExtra(ACTION_KEY, ACTION_LOCK_SETUP);
			}
			startActivityForResult(intent, REQUEST_LOCK_SWITCH);
		}
			break;
		case R.id.gesture_change: {
			Intent intent = new Intent(mContext, LockSetupActivity.class);
			// The "phone" extra this screen was started with is passed on unchanged.
			intent.putExtra("phone", getIntent().getStringExtra("phone"));
			intent.putExtra(ACTION_KEY, ACTION_LOCK_CHANGE);
			startActivity(intent);
		}
			break;
		case R.id.gesture_time: {
			Intent intent = new Intent(mContext, GestureAgeActivity.class);
			// Started for a result so onActivityResult can refresh the delay label; any result
			// code triggers the refresh.
			startActivityForResult(intent, GESTURE_TIME_REQUEST);
		}
			break;
		default:
			super.onClickListener(view);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode===================================="
				+ requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOCK_SWITCH) {
			if (resultCode == Activity.RESULT_OK) {
				// RESULT_OK is taken to mean the lock state changed, so the flag is simply
				// inverted; other codes leave it as is.
				isGestureOpen = !isGestureOpen;
				gestureSwitchBox.setChecked(isGestureOpen);

				if (!isGestureOpen) {
					gestureChange.setVisibility(View.GONE);
					gestureTime.setVisibility(View.GONE);
					divide1.setVisibility(View.GONE);
				} else {
					gestureChange.setVisibility(View.VISIBLE);
					gestureTime.setVisibility(View.VISIBLE);
					divide1.setVisibility(View.VISIBLE);
				}

			}
		} else if (requestCode == GESTURE_TIME_REQUEST) {
			setGestureText();
		}
	}

	private void setGestureText() {
		// The stored value is a list position: 0 to 3 map to immediate, 1, 3 and 5 minutes, and
		// any other position leaves the text unchanged.
		int agePosition = getSharedPreferences(GESTURE_FILE_NAME,
				Context.MODE_PRIVATE).getInt(GESTRUE_AGE_KEY, 1);

		if (agePosition == 0) {
			gestureTimeText.setText("立刻");
		} else if (agePosition == 1) {
			gestureTimeText.setText("1分钟");
		} else if (agePosition == 2) {
			gestureTimeText.setText("3分钟");
		} else if (agePosition == 3) {
			gestureTimeText.setText("5分钟");
		}
	}

}
