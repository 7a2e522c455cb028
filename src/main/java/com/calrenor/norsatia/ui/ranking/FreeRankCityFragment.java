/*
 * Shows a paged FreeSaleBean list for the city held by the hosting FreeRankingActivity, fetched
 * from /agent/v1/friends. The base list fragment calls initRequestParams to build each request and
 * parseResultToList on each answer. parseStringToList also saves one page of raw JSON under
 * cache_sale_friend, which showCacheData and getCacheData read back.
 */
package com.calrenor.norsatia.ui.ranking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.FreeSaleAdapter;
import com.calrenor.norsatia.bean.FreeSaleBean;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.MyLog;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.StringUtils;

import java.util.List;

/**
 * 自由经纪人城市总榜
 * 
 */
public class FreeRankCityFragment extends BaseListFragment<FreeSaleBean> {

	/**
	 * Set in initView by casting the context, so this fragment works only inside
	 * FreeRankingActivity; initRequestParams reads its cityId.
	 */
	private FreeRankingActivity mainActivity;

	@Override
	protected int getLayout() {
		return R.layout.free_rank_city_fragment;
	}

	/**
	 * Empties the adapter and resets pageindex to 0 before requesting again, so the reload starts
	 * from an empty list.
	 */
	public void refreshList() {
		adapter.clearItems();
		pageindex = 0;
		getListData();
	}

	public void initView() {
		mainActivity = (FreeRankingActivity) mContext;
		adapter = new FreeSaleAdapter(mContext);
		((FreeSaleAdapter) adapter).setType(2);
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
		url = "/agent/v1/friends";
		paramMap = ObjectUtil.newHashMap();
		// cityId is already a string, and it is "-1" when the activity found no stored city code.
		paramMap.put("cityId", mainActivity.cityId);
		paramMap.put("page", pageindex + "");
		paramMap.put("size", CommonConfig.PAGESIZE + "");

	}

	@Override
	public List<FreeSaleBean> parseStringToList(String result) {
		List<FreeSaleBean> sales = JSON.parseArray(result, FreeSaleBean.class);
		// Only a non-empty list parsed while pageindex is 1 is cached, replacing the previous
		// entry; commit writes synchronously.
		if (pageindex == 1 && sales != null && sales.size() > 0) {
			SharedPreferences shared = mContext.getSharedPreferences(
					"cache_shared", Context.MODE_PRIVATE);
			shared.edit().putString("cache_sale_friend", result).commit();
		}
		return sales;
	}

	@Override
	public List<FreeSaleBean> parseResultToList(RequestResultBean resultInfo) {
		String data = resultInfo.getData();
		List<FreeSaleBean> sales = parseStringToList(data);
		return sales;
	}

	@Override
	protected void refreshList(List<FreeSaleBean> newlist) {
		super.refreshList(newlist);
	}

	protected void showCacheData() {
		// Does nothing once the adapter holds rows, so cached data never replaces loaded items.
		if (adapter.getCount() == 0) {
			SharedPreferences shared = mContext.getSharedPreferences(
					"cache_shared", Context.MODE_PRIVATE);
			String json = shared.getString("cache_sale_friend", "");
			MyLog.i("===json=====" + json);
			if (!TextUtils.isEmpty(json) && StringUtils.isJson(json)) {
				List<FreeSaleBean> sales = JSON.parseArray(json,
						FreeSaleBean.class);
				adapter.refreshItems(sales);
			}
		}
	}

	@Override
	public List<FreeSaleBean> getCacheData() {
		SharedPreferences shared = mContext.getSharedPreferences(
				"cache_shared", Context.MODE_PRIVATE);
		String json = shared.getString("cache_sale_friend", "");
		MyLog.i("===json=====" + json);
		if (!TextUtils.isEmpty(json) && StringUtils.isJson(json)) {
			List<FreeSaleBean> sales = JSON.parseArray(json, FreeSaleBean.class);
			return sales;
		}
		// With nothing stored, or stored text that is not JSON, the base class supplies the
		// result.
		return super.getCacheData();
	}

}
