/*
 * Pages a ViewPager through ready-made Views: instantiateItem adds the view at a position to the
 * container and returns it as the page key, which isViewFromObject matches by identity and
 * destroyItem removes.
 */
package com.calrenor.norsatia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：每页一个已经填好的 View
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> items = new ArrayList<View>();

	/**
	 * The list is kept as given, not copied, and null is allowed, which gives zero pages.
	 */
	public void initItems(List<View> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = items.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
