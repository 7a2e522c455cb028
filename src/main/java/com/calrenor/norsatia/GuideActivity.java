/*
 * Shows a first-run guide of four swipeable pages with a circle page indicator, and it does not
 * require login. Each page's login button opens the login screen and closes the guide.
 */
package com.calrenor.norsatia;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrenor.norsatia.adapter.GuidePageAdapter;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	ViewPager page;
	CirclePageIndicator indicator;

	@Override
	public int getLayout() {
		return R.layout.guide_layout;
	}

	@Override
	public boolean checkLogin() {
		return false;
	}

	@Override
	public void initView() {
		super.initView();
		page = (ViewPager) findViewById(R.id.vpPager);
		indicator = (CirclePageIndicator) findViewById(R.id.cpiIndicator);

		// Each page is inflated without a parent, so the pager adapter can attach it. Its position
		// in the list sets its page order.
		List<View> items = new ArrayList<View>();
		View item = getLayoutInflater().inflate(R.layout.guide_item_1, null);
		items.add(item);
		item.findViewById(R.id.btn_login1).setOnClickListener(loginListener);
		
		item = getLayoutInflater().inflate(R.layout.guide_item_2, null);
		items.add(item);
		item.findViewById(R.id.btn_login2).setOnClickListener(loginListener);
		
		item = getLayoutInflater().inflate(R.layout.guide_item_3, null);
		items.add(item);
		item.findViewById(R.id.btn_login3).setOnClickListener(loginListener);
		
		item = getLayoutInflater().inflate(R.layout.guide_item_4, null);
		items.add(item);
		item.findViewById(R.id.btn_login4).setOnClickListener(loginListener);

		GuidePageAdapter adapter = new GuidePageAdapter();
		adapter.initItems(items);
		
		page.setAdapter(adapter);
		indicator.setViewPager(page);
	}
	
	/**
	 * One listener is shared by all four login buttons.
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
			// Finishing the guide keeps Back on the login screen from returning to it.
			finish();
		}
	};
}
