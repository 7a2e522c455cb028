/*
 * Shows one property update, found by the "trend_id" extra, after fetching it from
 * /project/v1/activity_info. Success fills the title, time and content; failure shows the
 * load-failed view, whose reload button repeats the request. The two bottom buttons first check
 * the logged-in user. One opens CustomerOperatorActivity; the other closes the tracked activities
 * and opens BottomActivity on a given tab.
 */
package com.calrenor.norsatia.ui.property;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.ActivityModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.Map;

/**
 * 楼盘最新动态的界面
 */
public class PropertyTrendsActivity extends BaseActivity {

	private TextView trendsTitle;
	private TextView trendsTime;
	private TextView trendsContent;

	@Override
	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btnReLoad:
			showLoadingView();
			getTrendsData();
			break;

		// The records button passes true, which opens CustomerOperatorActivity; the recommend
		// button passes false, which goes to BottomActivity.
		case R.id.property_detail_records:
			bottomClick(true);
			break;

		case R.id.property_detail_recommend:
			bottomClick(false);
			break;

		default:
			super.onClickListener(v);
		}
	}


	@Override
	public int getLayout() {
		return R.layout.property_trends_layout;
	}

	@Override
	public void initView() {
		super.initView();
		txtTitle.setText("最新动态");

		imgRight.setVisibility(View.GONE);

		trendsTitle = UIUtils.findView(this, R.id.property_trends_title);
		trendsTime = UIUtils.findView(this, R.id.property_trends_time);
		trendsContent = UIUtils.findView(this, R.id.property_trends_content);



		getTrendsData();


		showLoadingView();

		Button recommendButton = UIUtils.findView(this, R.id.property_detail_recommend);
		recommendButton.setOnClickListener(this);

		Button lookButton = UIUtils.findView(this, R.id.property_detail_records);
		lookButton.setOnClickListener(this);
	}


	private RequestListener getDataListener = new RequestListener() {

		@Override
		public void requestCallback(RequestResultBean resultInfo) {
			if (resultInfo.getStatus() == 200) {
				String data = resultInfo.getData();
				// The response data is parsed as a single ActivityModel object.
				ActivityModel model = JSON.parseObject(data, ActivityModel.class);

				showContentView();
				setDataToView(model);

			} else {
				showLoadFaildView();
				UIUtils.showToast(PropertyTrendsActivity.this, resultInfo.getErrorMsg());
			}
		}
	};


	private void bottomClick(boolean isRecommend) {
		UserModel info = getWlApplication().getUserInfo();
		// A missing user gets a login prompt and status 2 gets a review-pending prompt; only other
		// statuses navigate.
		if (info == null) {
			toShowToast("请先登录");
		} else if (info.getStatus() == 2) {
			toShowToast("挂靠审核中");
		} else {
			if (isRecommend) {
				// 顾客推荐
				Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
				startActivity(intent);
			} else {
				// 顾客报备
				ActivityManager.newInstance().finishAllActivity();
				Intent intent = new Intent(mContext, BottomActivity.class);
				intent.putExtra("curIndex", 2);
				intent.putExtra("customerTab", 1);
				startActivity(intent);
			}
		}
	}



	private void setDataToView(ActivityModel model) {
		trendsTitle.setText(model.getTitle());
		// addTime is formatted as text by CommonUtil.DateToString.
		trendsTime.setText(CommonUtil.DateToString(model.getAddTime()));
		trendsContent.setText(model.getContent());

	}

	/**
	 * 获取楼盘的最新动态详情的值
	 */
	private void getTrendsData() {

		Intent intent = this.getIntent();

		Map<String, String> paramMap = ObjectUtil.newHashMap();
		// A missing extra gives 0, which is sent as id "0".
		long id = intent.getLongExtra("trend_id", 0);
		paramMap.put("id", id + "");
		HttpUtil.exec("/project/v1/activity_info", paramMap, getDataListener);
	}






}
