/*
 * Wires a pull-to-refresh grid into the list-fragment paging flow inherited from the core
 * BaseListFragment, and reports page start, page end and named events through a WlAnalyticsUtils
 * helper. initList collects whichever state views exist into views. It then configures the grid
 * with an empty view, both pull directions, the inherited adapter and this fragment as item-click
 * listener. Pulling down resets pageindex to 1 before getListData, while pulling up calls
 * getListData with the current pageindex. onPause, onResume and the uMengOnEvent methods use the
 * helper created in initList, so initList must run before them.
 */
package com.calrenor.norsatia.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public  abstract class BaseGridFragment<T> extends com.norsatia.core.ui.fragment.BaseListFragment<T>
 implements AdapterView.OnItemClickListener{
		
	protected PullToRefreshGridView mPullToRefreshGridView;
	private WlAnalyticsUtils wlAnalytics; 
	
	
	@Override
	public void initList() {
		if(wlAnalytics == null)
			wlAnalytics = new WlAnalyticsUtils(getActivity());
		// State views are looked up with UIUtils.findView on mContext, whereas the grid below
		// comes from curView; only the views actually found are added to views.
		v_content = UIUtils.findView(mContext, R.id.content);
		v_nodata = UIUtils.findView(mContext, R.id.noData);
		v_loading = UIUtils.findView(mContext, R.id.loading);
		v_loadfailed = UIUtils.findView(mContext, R.id.loadFailed);

		views = new ArrayList<View>();
		if (v_content != null) {
			views.add(v_content);
		}
		if (v_nodata != null) {
			views.add(v_nodata);
		}
		if (v_loading != null) {
			views.add(v_loading);
		}
		if (v_loadfailed != null) {
			views.add(v_loadfailed);
		}
		
		// curView must already hold a view with id list; the grid's inner view gets the no-data
		// view as its empty view, so an empty adapter shows it.
		mPullToRefreshGridView = ((PullToRefreshGridView) curView.findViewById(R.id.list));
		if (v_nodata != null) {
			mPullToRefreshGridView.getRefreshableView().setEmptyView(v_nodata);
		}
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView.setAdapter(adapter);
		mPullToRefreshGridView.setOnItemClickListener(this);
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageindex = 1;
				getListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getListData();		
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		wlAnalytics.onPageEnd(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		wlAnalytics.onPageStart(getActivity());
	}
	
	protected void uMengOnEvent(String eventId){
		wlAnalytics.onEvent(eventId);
	}
	protected void uMengOnEvent(String eventId,HashMap<String, String> args){
		wlAnalytics.onEvent(eventId, args);
	}
	
}
