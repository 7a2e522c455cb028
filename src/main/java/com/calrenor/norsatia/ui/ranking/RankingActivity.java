/*
 * Shows a commission ranking in two pages, a store list and a city list, with a RadioGroup and a
 * ViewPager kept in step in both directions. The city-picker view is visible only while the city
 * page is shown. Tapping it opens PropertySelectCityActivity, and onActivityResult stores the
 * returned cityId and name, relabels the city tab and asks the city fragment to reload. Tab
 * changes and the city tap also report named events through uMengOnEvent.
 */
package com.calrenor.norsatia.ui.ranking;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.RankPageAdapter;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;

/**
 * 获取佣金排行榜
 * 
 */
public class RankingActivity extends BaseActivity {

	public static final int REQUEST_CITY_CODE = 100;
	private RankPageAdapter adapter;
	private ViewPager vpMain;
	private RadioGroup rgroup;
	private RadioButton rLeft, rRight;
	public String cityId;
	private String cityName;
	private TextView txtCity;
	private View v_city;

	public int getLayout() {
		return R.layout.ranking_layout;
	}

	@Override
	public void initView() {
		super.initView();
		v_city = findViewById(R.id.imgRightLayout);
		v_city.setOnClickListener(this);
		txtCity = (TextView) findViewById(R.id.txtCity);
		rgroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnLeft:
					uMengOnEvent("click_store_list");
					vpMain.setCurrentItem(0);
					// The picker is shown only with the city page, matching onPageSelected below
					// so both ways of switching tabs agree.
					v_city.setVisibility(View.GONE);
					break;
				case R.id.rbtnRight:
					uMengOnEvent("click_city_list");
					vpMain.setCurrentItem(1);
					v_city.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}
		});

		rLeft = (RadioButton) findViewById(R.id.rbtnLeft);
		rRight = (RadioButton) findViewById(R.id.rbtnRight);

		// Without a stored city name a fixed default name is shown; cityId comes from a separate
		// stored code and is "-1" when that code is missing.
		String cityName_location = SharePreferenceUtil.getInstance(mContext).getString("city", "上海");
		rRight.setText(cityName_location + "总榜");
		txtCity.setText(cityName_location);
		cityId = SharePreferenceUtil.getInstance(mContext).getLong("city_code",-1) + "";

		vpMain = (ViewPager) findViewById(R.id.vpMain);
		adapter = new RankPageAdapter(getSupportFragmentManager());
		vpMain.setAdapter(adapter);
		vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page swipes reach here too, so the picker's visibility follows the page whether
				// the user swiped or tapped a button.
				if (position == 0) {
					rLeft.setChecked(true);
					v_city.setVisibility(View.GONE);
				} else {
					rRight.setChecked(true);
					v_city.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		vpMain.setCurrentItem(0);
	}

	public void onClickListener(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.imgRightLayout:// 切换城市
			uMengOnEvent("click_select_city");
			Intent intent = new Intent(mContext, PropertySelectCityActivity.class);
			// REQUEST_CITY_CODE is sent, but onActivityResult dispatches on the result code alone.
			startActivityForResult(intent, REQUEST_CITY_CODE);
			break;
		default:
			super.onClickListener(view);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CITY_CODE carries a picked city. Any other result, including a cancel, leaves
		// cityId and the labels unchanged.
		switch (resultCode) {
		case PropertySelectCityActivity.RESULT_CITY_CODE:
			// With it, data must be non-null and hold cityId and cityName.
			cityId = data.getStringExtra("cityId");
			cityName = data.getStringExtra("cityName");
			rRight.setText(cityName + "总榜");
            txtCity.setText(cityName);            
            // Position 1 is the city page; its fragment is cast to RankCityFragment and reloaded
            // after cityId has been updated above.
            RankCityFragment f = (RankCityFragment) adapter.getItem(1);
            f.refreshList();			
			break;
		default:
			break;
		}
	}
	

	/** network unavailable */
	private boolean noNetWorkPrompt() {
		// Returns true, after showing a toast, when AndroidUtils reports no usable network;
		// returns false otherwise.
		if (!AndroidUtils.isNetworkValid(mContext)) {
			AndroidUtils.showToastMsg(mContext, "亲，网络不给力哟，请先检查你的网络");
			return true;
		} else {
			return false;
		}
	}

}
