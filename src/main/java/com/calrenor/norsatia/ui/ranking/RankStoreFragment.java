package com.calrenor.norsatia.ui.ranking;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.SaleAdapter;
import com.calrenor.norsatia.config.HttpConfig;
import com.calrenor.norsatia.model.RankModel;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;

/**
 * 门店成交榜
 */
public class RankStoreFragment extends BaseListFragment<RankModel> {

	@Override
	protected int getLayout() {
		return R.layout.rank_list_fragment;
	}

	public void initView() {
		// Type 1 hides the store name: every row is from the agent's own store.
		adapter = new SaleAdapter(mContext);
		((SaleAdapter) adapter).setType(1);
		super.initView();
		setNodataImage(R.drawable.icon_no_data, "");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void initRequestParams() {
		url = HttpConfig.RANK_STORE_LIST;
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("page", pageindex + "");
		paramMap.put("size", CommonConfig.PAGESIZE + "");
	}

	@Override
	public List<RankModel> parseStringToList(String result) {
		return JSON.parseArray(result, RankModel.class);
	}

	@Override
	public List<RankModel> parseResultToList(RequestResultBean resultInfo) {
		return parseStringToList(resultInfo.getData());
	}
}
