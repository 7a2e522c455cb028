package com.calrenor.norsatia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrenor.norsatia.ui.ranking.RankCityFragment;
import com.calrenor.norsatia.ui.ranking.RankStoreFragment;

import java.util.ArrayList;

/**
 * 成交排行：0 门店榜，1 城市总榜。The fragments are kept, so getItem(1) is the live city board
 * that RankingActivity refreshes.
 */
public class RankPageAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public RankPageAdapter(FragmentManager fm) {
		super(fm);
		mFragments.add(new RankStoreFragment());
		mFragments.add(new RankCityFragment());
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
