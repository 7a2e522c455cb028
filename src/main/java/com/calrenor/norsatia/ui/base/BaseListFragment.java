/*
 * Fragment counterpart of the list activity, built on the core BaseListFragment. initList finds
 * the content, no-data, loading and failed views inside curView, keeps those present in views, and
 * configures the pull-to-refresh ListView with the inherited adapter and paging. Pull-down resets
 * pageindex to 1 before getListData, while pull-up keeps it. Page start, page end and named events
 * go through a WlAnalyticsUtils helper that initList creates, so initList must run before
 * onResume, onPause or uMengOnEvent.
 */
package com.calrenor.norsatia.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListFragment<T> extends
		com.norsatia.core.ui.fragment.BaseListFragment<T> implements AdapterView.OnItemClickListener {

	private WlAnalyticsUtils wlAnalytics; 
	
	
	@Override
	public void initList() {
		if(wlAnalytics == null)
			wlAnalytics = new WlAnalyticsUtils(getActivity());
		v_content = curView.findViewById(R.id.content);
		v_nodata = curView.findViewById(R.id.noData);
		v_loading = curView.findViewById(R.id.loading);
		v_loadfailed = curView.findViewById(R.id.loadFailed);

		views = new ArrayList<View>();
		if (v_content != null) {
			views.add(v_content);
		}
		if (v_nodata != null) {
			views.add(v_nodata);
			// The no-data image and text are looked up only when a no-data view exists;
			// setNodataImage depends on both having been found.
			imgNodata = (ImageView) curView.findViewById(R.id.img_nodata);
			txtNodata = (TextView) curView.findViewById(R.id.txt_nodata);
		}
		if (v_loading != null) {
			views.add(v_loading);
		}
		if (v_loadfailed != null) {
			views.add(v_loadfailed);
			// btnReLoad must exist in any layout that has a failed view; its click restarts
			// loading through reLoadData.
			btnReLoad = (Button) curView.findViewById(R.id.btnReLoad);
			btnReLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reLoadData();
				}
			});
		}

		mPullToRefreshListView = (PullToRefreshListView) curView.findViewById(R.id.list);
		if (v_nodata != null) {
			// The empty view is set on the inner ListView, so the no-data view appears whenever
			// the adapter is empty.
			mPullToRefreshListView.getRefreshableView().setEmptyView(v_nodata);
		}
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageindex = 1;
				getListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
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
	
	/**
	 * Sets isfirstload, clears the adapter and requests page 1 again, as on the first load.
	 */
	public void reLoadData() {
		isfirstload = true;
		this.pageindex = 1;
		this.adapter.clearItems();
		getListData();
	}
	
	public  void setNodataImage(int imageId,String tip) {
		// Replaces the no-data image and shows the tip text; valid only once initList has found
		// both views.
		imgNodata.setImageResource(imageId);
		txtNodata.setVisibility(View.VISIBLE);
		txtNodata.setText(tip);
	}
	
	
}
