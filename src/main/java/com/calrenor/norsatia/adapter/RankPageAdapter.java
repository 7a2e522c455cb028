package com.calrenor.norsatia.adapter;

import android.support.v4.app.FragmentManager;

import com.calrenor.norsatia.ui.ranking.RankCityFragment;
import com.calrenor.norsatia.ui.ranking.RankStoreFragment;

/**
 * 成交排行：0 门店榜，1 城市总榜。The fragments are kept, so getItem(1) is the live city board
 * that RankingActivity refreshes.
 */
public class RankPageAdapter extends FreeRankPageAdapter {

	public RankPageAdapter(FragmentManager fm) {
		super(fm, new RankStoreFragment(), new RankCityFragment());
	}
}
