package com.calrenor.norsatia.ui.ranking;

import com.calrenor.norsatia.adapter.SaleAdapter;
import com.calrenor.norsatia.config.HttpConfig;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.utils.ObjectUtil;

/**
 * 门店成交榜: the city board's list, for the agent's own store.
 */
public class RankStoreFragment extends RankCityFragment {

	public void initView() {
		super.initView();
		// Type 1 hides the store name: every row is from the agent's own store.
		((SaleAdapter) adapter).setType(1);
	}

	@Override
	public void initRequestParams() {
		url = HttpConfig.RANK_STORE_LIST;
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("page", pageindex + "");
		paramMap.put("size", CommonConfig.PAGESIZE + "");
	}
}
