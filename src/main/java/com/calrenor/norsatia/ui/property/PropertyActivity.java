/*
 * Shows the property list screen by hosting a city-mode PropertyFragment in content_layout, with
 * the stored city name in the title bar. The fragment is reloaded when the stored city differs
 * from the shown name on resume, when request 1 returns, or when a "refresh" broadcast arrives.
 * Clicks pass a network check first, then open the city picker, search, detail or trends screen,
 * with list rows carrying their PropertyListModel as the view tag. At startup it may count
 * store-binding checks in the binding_count preference.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.dialog.HttpResultDialog;
import com.calrenor.norsatia.dialog.PropertyGuideDialog;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.RefreshReceiver;
import com.calrenor.norsatia.util.GuideUtils;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

public class PropertyActivity extends BaseActivity implements RefreshReceiver.DoRefreshListener {
	private TextView cityTxt;
	private PropertyFragment fragment;
	private RelativeLayout noticeLayout;
	private NorsatiaApplication app;
	private PropertyGuideDialog guideDialog;
	private RefreshReceiver receiver;
	private GuideUtils guideUtils;
	@Override
	public int getLayout() {
		return R.layout.property_layout;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		imgLeft.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter("refresh");
		// Registered here and unregistered in onDestroy, so broadcasts reach this activity only
		// while it exists.
		registerReceiver(receiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}


	@Override
	public void initView() {
		super.initView();
		app = getWlApplication();
		txtTitle.setText("楼盘");
		LinearLayout cityLayout = UIUtils.findView(this, R.id.imgRightLayout);
		cityLayout.setOnClickListener(this);
		cityTxt = UIUtils.findView(this, R.id.txtCity);
		// When no city is stored, the built-in default city name is shown.
		cityTxt.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海"));
		noticeLayout = UIUtils.findView(this, R.id.notice);
		noticeLayout.setVisibility(View.GONE);
		ImageView noticeClose = UIUtils.findView(this, R.id.notice_close);
		noticeClose.setOnClickListener(this);
		// true selects the city list, so the request uses the stored city_code.
		fragment = new PropertyFragment(true);
		getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
		guideUtils = GuideUtils.getInstance(this);
		guideDialog = PropertyGuideDialog.getInstance();
		if(!guideUtils.getBoolean("guide_hot_house_key",false)){
		}
		int count = SharePreferenceUtil.getInstance(mContext).getInt("binding_count", 0);
		// binding_count only grows inside judgeBinding and only for status 1, so the check stops
		// once it passes 3: starting from 0, launches at counts 0, 1, 2 and 3 each add one, and at
		// count 4 the check is skipped.
		if(app.isShowBinding() && count <= 3) {
			requestAgentIsAttached();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String curCity = PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海");
		// A changed city in preferences is picked up on return, and only then is the fragment
		// reloaded, so an ordinary resume triggers no new request.
		if(!cityTxt.getText().equals(curCity)){
			cityTxt.setText(curCity);
			fragment.reLoadData();
		}
	}
	
	@Override
	public void onClickListener(View v) {
		// With no network a toast is shown and every click is ignored, including the default case.
		if(noNetWorkPrompt()) {
			return;
		}
		switch (v.getId()) {
		case R.id.imgRightLayout:
			uMengOnEvent("click_select_city");
			// Request code 1 is the value onActivityResult checks for before refreshing the city
			// name and list.
			getParent().startActivityForResult(new Intent(mContext, PropertySelectCityActivity.class), 1);
			break;
		case R.id.search:
			accessSearchActivity();
			break;
		case R.id.notice_close:
			noticeLayout.setVisibility(View.GONE);
			break;
		case R.id.property_item_trends_layout:
			// The row's tag must hold its PropertyListModel, as both this case and the detail case
			// cast it.
			accessTrendsActivity((PropertyListModel)v.getTag());
			break;
		case R.id.property_item_body:
		case R.id.property_item_image:
			accessDetailActivity((PropertyListModel)v.getTag());
			break;
		default:
			super.onClickListener(v);
			break;
		}
	}

	private void accessDetailActivity(PropertyListModel data) {
		uMengOnEvent("click_detail_building");
		Intent intent = new Intent(mContext, PropertyDetailActivity.class);
		intent.putExtra("property_id", (int)data.getId());
		// The id is put as an int under property_id.
		mContext.startActivity(intent);
	}

	private void accessTrendsActivity(PropertyListModel data) {
		Intent intent = new Intent(mContext, PropertyTrendsActivity.class);
		// A missing newest-activity id is sent as 0.
		intent.putExtra("trend_id", data.getNewActivityId() == null ? 0L : data.getNewActivityId().longValue());
		mContext.startActivity(intent);
	}

	private void accessSearchActivity() {
		Intent intent = new Intent(mContext, PropertySearchActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 显示没有绑定门店 用户选择是否绑定门店
	 */
	@SuppressWarnings("unused")
	private void showCodeSelect() {
		// Any earlier dialog tagged "binding" that belongs to this activity is dismissed first, so
		// only one is on screen.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("binding");
		if (prev != null && prev.getActivity() == this) {
			((DialogFragment) prev).dismiss();
		}
		final HttpResultDialog dialog = new HttpResultDialog(R.style.httpDialog);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Every button closes the dialog; only the one with id http_result_cancel goes on
				// to open the store-change screen.
				if (v.getId() == R.id.http_result_cancel) {
					bindingStore();
				}
			}
		};
		dialog.setOnClickListener(listener);
		dialog.setArguments(HttpResultDialog.setArgs("你好没有挂靠门店哦，只有挂靠门店后才能带客、推客","稍后挂靠",false,"立即挂靠"));
		// Showing a fragment dialog on a destroyed activity is skipped.
		if (!isDestroyed ) {
			dialog.show(getSupportFragmentManager(), "binding");
		}
	}

	private void bindingStore() {
		Intent intent = new Intent(mContext, AgentStoreChangeActivity.class);
		startActivity(intent);
	}

	/**
	 * 判断是否挂靠在门店中
	 */
	private void requestAgentIsAttached() {
		UserModel userModel = getWlApplication().getUserInfo();
		judgeBinding(userModel);
	}

	private void judgeBinding(UserModel data) {
		// A null user leaves the counter unchanged.
		if (data != null) {
			int status = data.getStatus();
			if (status == 1) {
				int count = SharePreferenceUtil.getInstance(mContext).getInt("binding_count", 0);
				count ++;
				SharePreferenceUtil.getInstance(mContext).setInt("binding_count", count);
			}
		}
	}

	/**
	 * 无网络提示语
	 * 
	 * @return
	 */
	private boolean noNetWorkPrompt() {
		// Returns true when the network is unusable, after showing a toast; callers return early
		// on true.
		boolean resultFlg = false;
		if (!AndroidUtils.isNetworkValid(mContext)) {
			AndroidUtils.showToastMsg(mContext, "亲，网络不给力哟，请先检查你的网络");
			resultFlg = true;
		}
		return resultFlg;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 1 re-reads the city, whatever its result code, and reloads the
		// list.
		if (requestCode == 1) {
			cityTxt.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("city", "上海"));
			fragment.reLoadData();
		}
	}

	@Override
	public void doRefresh() {
		fragment.reLoadData();
	}
}
