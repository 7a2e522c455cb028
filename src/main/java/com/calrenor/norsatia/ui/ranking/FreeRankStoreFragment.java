/*
 * Shows a paged FreeSaleBean list from /agent/v1/rank_list with no city filter. The base list
 * fragment calls initRequestParams for each page and parseResultToList for each answer.
 * parseStringToList also saves one page of raw JSON under the cache_sale key, which showCacheData
 * and getCacheData read back. It shares the cache_shared preferences file with the city fragment
 * but uses its own key.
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
 * 经纪人门店总榜
 * 
 */
public class FreeRankStoreFragment extends BaseListFragment<FreeSaleBean> {

	@Override
	protected int getLayout() {
		return R.layout.free_rank_store_fragment;
	}

	public void initView() {
		adapter = new FreeSaleAdapter(mContext);
		((FreeSaleAdapter) adapter).setType(1);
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
		url = "/agent/v1/rank_list";
		paramMap = ObjectUtil.newHashMap();
		// Unlike the city list, no cityId is sent, so this ranking does not depend on the chosen
		// city.
		paramMap.put("page", pageindex + "");
	    paramMap.put("size", CommonConfig.PAGESIZE + "");
	}

	@Override
	public List<FreeSaleBean> parseStringToList(String result) {
		List<FreeSaleBean> sales = JSON.parseArray(result, FreeSaleBean.class);
		// The cache is refreshed only by a non-empty result parsed while pageindex is 1; empty or
		// null pages keep the earlier entry.
		if (pageindex == 1 && sales != null && sales.size() > 0) {
			SharedPreferences shared = mContext.getSharedPreferences("cache_shared",Context.MODE_PRIVATE);
			shared.edit().putString("cache_sale", result).commit();
		}
		return sales;
	}

	@Override
	public List<FreeSaleBean> parseResultToList(RequestResultBean resultInfo) {
		String data = resultInfo.getData();
		List<FreeSaleBean> salses = parseStringToList(data);
		return salses;
	}

	@Override
	protected void refreshList(List<FreeSaleBean> newlist) {
		super.refreshList(newlist);
	}

	protected void showCacheData() {
		// Skipped when the adapter already has items, so stored rows fill only an empty list.
		if (adapter.getCount() == 0) {
			SharedPreferences shared = mContext.getSharedPreferences(
					"cache_shared", Context.MODE_PRIVATE);
			String json = shared.getString("cache_sale", "");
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
		String json = shared.getString("cache_sale", "");
		MyLog.i("===json=====" + json);
		if (!TextUtils.isEmpty(json) && StringUtils.isJson(json)) {
			List<FreeSaleBean> sales = JSON.parseArray(json, FreeSaleBean.class);
			return sales;
		}
		// Missing or non-JSON stored text falls back to the base implementation.
		return super.getCacheData();
	}

}
