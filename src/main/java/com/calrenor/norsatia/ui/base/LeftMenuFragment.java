/*
 * Side menu whose entries start the chosen activity and finish the current one, or call the host's
 * toggle when the user picks the screen that is already open. Its views are looked up in the host
 * activity's layout rather than in a layout of its own. Analytics events go through a
 * WlAnalyticsUtils that is created in onResume, so uMengOnEvent depends on onResume having run
 * first. The selected menu index comes from the arguments that newInstance builds.
 */
package com.calrenor.norsatia.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.message.MainMessageActivity;
import com.calrenor.norsatia.ui.property.PropertyActivity;
import com.calrenor.norsatia.ui.ranking.RankingActivity;
import com.calrenor.norsatia.ui.user.UserInfoActivity;
import com.calrenor.norsatia.ui.user.UserSignInActivity;
import com.norsatia.core.ui.fragment.BaseFragment;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.HashMap;

public class LeftMenuFragment extends BaseFragment {

	private BaseSlidableActivity activity;
	private View signView;
	private View accountLay;
	private ImageView photoView, img_msg_icon;
	private TextView accountName;
	private View messageView;
	private TextView storeName;
	public  View attachView;
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;

	private int selectedMenu;
	private ListView listMenu;
	private WlAnalyticsUtils wlAnalytics;
	private View v_msgtip_menu_b;

	@Override
	protected int getLayout() {
		return R.layout.left_menu_fragment;
	}

	/**
	 * Factory to use: onAttach reads selectedIndex from the bundle set here, so a fragment created
	 * any other way has no arguments to read.
	 */
	public static LeftMenuFragment newInstance(int position) {
		LeftMenuFragment leftMenuFragment = new LeftMenuFragment();
		Bundle bundle = setArgs(position);
		leftMenuFragment.setArguments(bundle);
		return leftMenuFragment;
	}

	protected static Bundle setArgs(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("selectedIndex", position);
		return bundle;
	}

	@Override
	public void onAttach(Activity activity) {
		// Read before super.onAttach, so the index is in place before the base class handles
		// attachment.
		this.selectedMenu = getArguments().getInt("selectedIndex");
		super.onAttach(activity);
	}

	@Override
	protected void initView() {

		// The host must be a BaseSlidableActivity or this cast throws ClassCastException; the
		// views below come from the host's layout.
		activity = (BaseSlidableActivity) mContext;

		accountLay = mContext.findViewById(R.id.l_myAccount);
		photoView = (ImageView) mContext.findViewById(R.id.img_header_menu);
		accountName = (TextView) mContext.findViewById(R.id.txtUserName);
		storeName = (TextView) mContext.findViewById(R.id.txtBuildName);
		accountLay.setOnClickListener(this);
		messageView = mContext.findViewById(R.id.left_message_enter);
		signView = mContext.findViewById(R.id.left_sign_enter);
		messageView.setOnClickListener(this);
		signView.setOnClickListener(this);
		v_msgtip_menu_b = mContext.findViewById(R.id.v_msgtip_menu_b);
		img_msg_icon = (ImageView) mContext.findViewById(R.id.img_msg_icon);
		attachView = mContext.findViewById(R.id.imgAttachView);

		UserModel userModel = ((NorsatiaApplication) mContext.getApplication())
				.getUserInfo();
		if (!AndroidUtils.isNetworkValid(mContext)) {
			updateUserInfo(userModel);
		}
		listMenu = (ListView) mContext.findViewById(R.id.listMenu);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// List positions map 0 to rankings, 2 to customers and 3 to property; position 1
				// and any other position do nothing.
				switch (position) {
				case 0:
					if (!(mContext instanceof RankingActivity)) {
						uMengOnEvent("click_ranking");
						intent = new Intent(mContext, RankingActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in
						// the task and removes the activities above it; the current screen is then
						// finished so the menu host is not left behind.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						mContext.finish();
					} else {
						activity.toggle();
					}
					break;
				case 1:

					break;
				case 2:
					if (!(mContext instanceof CustomersActivity)) {
						uMengOnEvent("click_news");
						intent = new Intent(mContext, CustomersActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						mContext.finish();
					} else {
						activity.toggle();
					}
					break;
				case 3:
					if (!(mContext instanceof PropertyActivity)) {
						uMengOnEvent("click_home_page");
						
						intent = new Intent(mContext, PropertyActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						mContext.finish();
					} else {
						activity.toggle();
					}
					
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The account entry follows the same pattern as the list: it opens the target with
		// CLEAR_TOP and SINGLE_TOP unless that screen is already the host, in which case it
		// toggles.
		case R.id.l_myAccount:
			if (!(mContext instanceof com.calrenor.norsatia.ui.user.UserInfoActivity)) {
				intent = new Intent(mContext, UserInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				mContext.finish();
			} else {
				activity.toggle();
			}
			break;
		case R.id.left_message_enter:
			// The message and sign-in entries start their target without the clear-top flags
			// before finishing the host.
			if (!(mContext instanceof MainMessageActivity)) {
				uMengOnEvent("click_news");
				intent = new Intent(mContext, MainMessageActivity.class);
				startActivity(intent);
				mContext.finish();
			} else {
				activity.toggle();
			}
			break;
		case R.id.left_sign_enter:
			if (!(mContext instanceof UserSignInActivity)) {
				uMengOnEvent("click_sign");
				intent = new Intent(mContext, UserSignInActivity.class);
				startActivity(intent);
				mContext.finish();
			} else {
				activity.toggle();
			}
			break;
		}
	}

	/**
	 * Hides the menu message tip and removes the icon padding; the isnew argument is not read.
	 */
	public void onEventMainThread(boolean isnew) {
		v_msgtip_menu_b.setVisibility(View.GONE);
		img_msg_icon.setPadding(0, 0, 0, 0);
	}

	private void updateUserInfo(UserModel user) {
	}

	@Override
	public void onPause() {
		super.onPause();
		wlAnalytics.onPageEnd(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created on the first resume and kept, so later resumes reuse the same instance; onPause
		// relies on this having run.
		if (null == wlAnalytics) {
			wlAnalytics = new WlAnalyticsUtils(getActivity());
		}
		wlAnalytics.onPageStart(getActivity());
	}

	protected void uMengOnEvent(String eventId) {
		wlAnalytics.onEvent(eventId);
	}

	protected void uMengOnEvent(String eventId, HashMap<String, String> args) {
		wlAnalytics.onEvent(eventId, args);
	}
	
	/**
	 * Returns false and shows a toast when the network is unavailable, and true otherwise.
	 */
	public boolean toCheckNetWorkValid() {
		if (!AndroidUtils.isNetworkValid(mContext)) {
			toShowToast("网络不给力");
			return false;
		}
		return true;
	}
	public void toShowToast(String msg) {
		AndroidUtils.showToastMsg(mContext, msg);
	}
	//本地缓存用户信息
	private void saveUserInfo(String json) {
		// Stores the raw JSON under the user_cache preference key.
		SharePreferenceUtil util = SharePreferenceUtil.getInstance(mContext);
		util.setString("user_cache", json);
	}

}
