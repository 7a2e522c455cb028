/*
 * Lists the city-wide deal ranking one page at a time, for the city held by the hosting
 * RankingActivity, using BaseListFragment's paging fields. initRequestParams builds the url and
 * parameters from pageindex and cityId, and the data field of each reply is parsed as a JSON array
 * of RankModel items.
 */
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
 * 城市成交总榜
 */
public class RankCityFragment extends BaseListFragment<RankModel> {

	private RankingActivity mainActivity;

	@Override
	protected int getLayout() {
		return R.layout.rank_list_fragment;
	}

	/**
	 * Reloads page 1 for the city RankingActivity now holds.
	 */
	public void refreshList() {
		// Items are cleared before page 1 is requested, so rows for the previous city are dropped
		// rather than mixed with the new ones.
		adapter.clearItems();
		adapter.notifyAdapter();
		pageindex = 1;
		getListData();
	}

	public void initView() {
		// The host must be a RankingActivity, because initRequestParams reads cityId from it.
		mainActivity = (RankingActivity) mContext;
		adapter = new SaleAdapter(mContext);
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
		url = HttpConfig.RANK_CITY_LIST;
		paramMap = ObjectUtil.newHashMap();
		paramMap.put("cityId", mainActivity.cityId);
		// page and size are sent as strings; pageindex is read when the parameters are built, so
		// the reset to 1 in refreshList takes effect here.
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
