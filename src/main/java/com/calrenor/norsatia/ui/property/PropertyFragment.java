/*
 * Shows a paged list of property projects in one of two modes, using the inherited adapter, url,
 * paramMap and pageindex fields. initRequestParams picks the endpoint and builds the page
 * parameters from the current pageindex, and the two parse methods turn JSON into
 * PropertyListModel items. Each first page is also written to a per-mode file cache that
 * getCacheData reads back. Pulling up loads the next page, pulling down does nothing here, and a
 * "refresh" broadcast reloads the list.
 */
package com.calrenor.norsatia.ui.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.PropertyAdapter;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.calrenor.norsatia.ui.user.RefreshReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;

/**
 * One fragment serves two lists: cityList true gives projects for the stored city, false gives
 * liked projects.
 */
@SuppressLint("ValidFragment")
public class PropertyFragment extends BaseListFragment<PropertyListModel> implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener,
		RefreshReceiver.DoRefreshListener {
	private boolean cityList = true;
	private long cityId = 0;// 城市ID

	private RefreshReceiver receiver;

	public PropertyFragment() {
	}

	/**
	 * cityList is kept in arguments, so a fragment recreated through the no-arg constructor keeps
	 * its list.
	 */
	public PropertyFragment(boolean cityList) {
		this.cityList = cityList;
		Bundle args = new Bundle();
		args.putBoolean("flag", cityList);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// If the arguments lack the flag, the city list is the default.
			cityList = getArguments().getBoolean("flag", true);
		}
		receiver = new RefreshReceiver(this);
		// Registered on the host activity, so onDestroy must unregister it there; the host
		// activity also listens for the same action.
		getActivity().registerReceiver(receiver, new IntentFilter("refresh"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		receiver = null;
	}

	@Override
	public void initView() {
		// The adapter gets the same mode, so it can tell liked projects from city projects.
		adapter = new PropertyAdapter(mContext, cityList);
		super.initView();
		if (cityList) {
			setNodataImage(R.drawable.icon_no_property, "暂无数据");
		} else {
			setNodataImage(R.drawable.icon_no_property, "暂无收藏");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initRequestParams() {
		// A fresh map on each call keeps parameters from an earlier mode or page from carrying
		// over.
		paramMap = ObjectUtil.newHashMap();
		if (cityList) {
			url = "/project/v1/list";
			// With no stored city_code the request sends cityId 0.
			cityId = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("city_code", 0);
			paramMap.put("cityId", "" + cityId);
		} else {
			url = "/project/v1/like_project_list";
		}

		paramMap.put("pageSize", "" + CommonConfig.PAGESIZE);
		// Read at call time, so the parameters always name the page currently requested.
		paramMap.put("pageNumber", "" + pageindex);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public List<PropertyListModel> getCacheData() {
		List<PropertyListModel> resultModels = null;
		// Each list mode keeps its own key, so the liked list never shows the city list's cache.
		String result = FileCacheManager.getInstance(mContext).getJsonString(cityList ? "property_list_key" : "property_like_list_key");
		if(!TextUtils.isEmpty(result)) {
			resultModels = JSON.parseArray(result, PropertyListModel.class);
		} else {
			// With no cached string for this mode, the base class supplies the data.
			resultModels = super.getCacheData();
		}
		return resultModels;
	}
	
	@Override
	public List<PropertyListModel> parseStringToList(String jsonString) {
		// The cache is overwritten with each first page, so it holds the most recent one.
		if (pageindex == 1) FileCacheManager.getInstance(mContext).putJsonString(cityList ? "property_list_key" : "property_like_list_key", jsonString);
		List<PropertyListModel> resultModels = JSON.parseArray(jsonString, PropertyListModel.class);
		return resultModels;
	}

	@Override
	public List<PropertyListModel> parseResultToList(RequestResultBean resultInfo) {
		// First-page responses arriving as a result bean are cached the same way, under the same
		// per-mode key, so the next cold start can read them back.
		if (pageindex == 1) FileCacheManager.getInstance(mContext).putJsonString(cityList ? "property_list_key" : "property_like_list_key", resultInfo.getData());
		List<PropertyListModel> resultModels = JSON.parseArray(resultInfo.getData(),
				PropertyListModel.class);
		return resultModels;
	}

	@Override
	protected int getLayout() {
		return R.layout.property_fragment_layout;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull-up fetches the next page.
		getListData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void doRefresh() {
		// A broadcast reload here runs alongside the host activity's own reload on the same
		// action.
		reLoadData();
	}
}
