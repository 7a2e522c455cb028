/*
 * Hosts two ranking pages in a ViewPager and keeps a two-button RadioGroup in step with it.
 * Checking a button moves the pager, and selecting a page checks the matching button. It reads the
 * stored city code into cityId, which the city fragment reads when building its request. It hides
 * the city-picker view, so the city cannot be changed here.
 */
package com.calrenor.norsatia.ui.ranking;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.FreeRankPageAdapter;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.SharePreferenceUtil;

/**
 * 自由经纪人主榜
 * 
 */
public class FreeRankingActivity extends BaseActivity {

	public static final int REQUEST_CITY_CODE = 100;
	private FreeRankPageAdapter adapter;
	private ViewPager vpMain;
	private RadioGroup rgroup;
	private RadioButton rLeft, rRight;
	public String cityId;

	private View v_city;

	public int getLayout() {
		return R.layout.free_ranking_layout;
	}

	@Override
	public void initView() {
		super.initView();
		v_city = findViewById(R.id.imgRightLayout);
		v_city.setVisibility(View.GONE);
		rgroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtnLeft:
					vpMain.setCurrentItem(0);
					break;
				case R.id.rbtnRight:
					vpMain.setCurrentItem(1);
					break;
				default:
					break;
				}

			}
		});

		rLeft = (RadioButton) findViewById(R.id.rbtnLeft);
		rRight = (RadioButton) findViewById(R.id.rbtnRight);
		// The stored code is a long defaulting to -1, so cityId becomes "-1" when none was saved;
		// it is set before the pager adapter is attached.
		cityId = SharePreferenceUtil.getInstance(mContext).getLong("city_code",-1) + "";
		vpMain = (ViewPager) findViewById(R.id.vpMain);
		adapter = new FreeRankPageAdapter(getSupportFragmentManager());
		vpMain.setAdapter(adapter);
		vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					rLeft.setChecked(true);
				} else {
					rRight.setChecked(true);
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

	/**
	 * No view ids are handled here; every click goes to the base class.
	 */
	public void onClickListener(View view) {
		int id = view.getId();
		switch (id) {
		default:
			super.onClickListener(view);
			break;
		}
	}

}
