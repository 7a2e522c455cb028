/*
 * Feeds a ViewPager a fixed list of fragments given at construction. The public constructor puts
 * FreeRankStoreFragment at 0 and FreeRankCityFragment at 1, and RankPageAdapter reuses the
 * protected constructor with its own pages.
 */
package com.calrenor.norsatia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrenor.norsatia.ui.ranking.FreeRankCityFragment;
import com.calrenor.norsatia.ui.ranking.FreeRankStoreFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 自由经纪人排行：0 总榜，1 城市榜。Both fragments are made once and kept.
 */
public class FreeRankPageAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public FreeRankPageAdapter(FragmentManager fm) {
		this(fm, new FreeRankStoreFragment(), new FreeRankCityFragment());
	}

	/**
	 * The page count and order follow the varargs exactly, so passing no pages gives an empty
	 * pager.
	 */
	protected FreeRankPageAdapter(FragmentManager fm, Fragment... pages) {
		super(fm);
		mFragments.addAll(Arrays.asList(pages));
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}
}
