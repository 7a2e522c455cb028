/*
 * Base activity that loads a paged list from the server into a pull-to-refresh ListView. initView
 * gathers the loading, failed, no-data and content views, then calls initList and initData, which
 * starts getListData. Online, subclasses fill url and paramMap in initRequestParams and the
 * request goes through HttpUtil; offline, getCacheData runs on a worker thread and its result
 * comes back through cacheHandler. Both paths end in refreshList, which fills or extends the
 * adapter, picks the pull directions that stay enabled and advances pageindex. isloading blocks
 * overlapping requests until the response callback clears it, and isfirstload limits the
 * full-screen loading view to the first load.
 */
package com.calrenor.norsatia.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.calrenor.norsatia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.SimpleRequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseListActivity<T> extends BaseActivity implements
		AdapterView.OnItemClickListener {
	
	protected Map<String, String> paramMap;
	protected String url;
	protected static int PAGESIZE = CommonConfig.PAGESIZE;
	/**
	 * Page of the next result: at 1 a result replaces the list, at any higher value it is
	 * appended.
	 */
	protected int pageindex = 1;
	/**
	 * Must be assigned before initView runs, since initList hands it to the list and refreshList
	 * reads and writes it.
	 */
	protected WlBaseAdapter<T> adapter;
	protected PullToRefreshListView mPullToRefreshListView;
	protected boolean isloading = false;
	protected boolean isfirstload = true;

	@Override
	public int getLayout() {
		return R.layout.common_list_layout;
	}

	@Override
	public void initView() {
		super.initView();
		loading = findViewById(R.id.loading);
		loadFailed = findViewById(R.id.loadFailed);
		content = findViewById(R.id.content);
		noData = findViewById(R.id.noData);

		views = new ArrayList<View>();
		if (noData != null) {
			views.add(noData);
		}
		if (loading != null) {
			views.add(loading);
		}
		if (loadFailed != null) {
			views.add(loadFailed);
			// The reload button is looked up only when a failed view exists, so a layout
			// containing loadFailed must also contain btnReLoad.
			btnReLoad = (Button) findViewById(R.id.btnReLoad);
			btnReLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reLoadData();
				}
			});
		}

		if (content != null) {
			views.add(content);
		}

		// The list must be set up before initData triggers the first request, whose callbacks use
		// mPullToRefreshListView.
		initList();

		initData();
	}

	protected void initData() {
		getListData();
	}

	public void initList() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

	protected void getListData() {
		if (AndroidUtils.isNetworkValid(mContext)) {
			if (!isloading) {
				isloading = true;
				initRequestParams();
				if (isfirstload) {
					showOnlyView(loading);
				}
				requestListData();
			}
		} else {
			// The offline path skips the isloading guard; getCacheData returns null unless a
			// subclass overrides it, and null ends in the failed view.
			new Thread() {
				@Override
				public void run() {
					List<T> cachedata = getCacheData();
					Message msg = new Message();
					msg.obj = cachedata;
					cacheHandler.sendMessage(msg);
				}
			}.start();

		}
	}
	
	/**
	 * Starts over as on the first load: the loading view will show again, the adapter is emptied
	 * and page 1 is requested.
	 */
	protected void reLoadData(){
		isfirstload = true;
		this.pageindex = 1;
		this.adapter.clearItems();
		getListData();
	}
	
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views; a null or
	 * empty cached list shows the failed view instead of the content.
	 */
	Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			mPullToRefreshListView.onRefreshComplete();
			List<T> list = (List<T>) msg.obj;
			if (list != null && list.size() != 0) {
				refreshList(list);
			} else {
				showOnlyView(loadFailed);
			}
		};
	};

	public abstract void initRequestParams();
	public List<T> getCacheData() {return null;}

	public void requestListData() {
		HttpUtil.exec(url, paramMap,
				new SimpleRequestListener(mContext,new SimpleRequestListener.RequestSuccessListener() {

					@Override
					public void onBefore() {
						// onBefore ends the refresh spinner and clears isloading ahead of the
						// outcome callbacks, so a new pull can start another request.
						mPullToRefreshListView.onRefreshComplete();
						isloading = false;
					}

					@Override
					public void onSuccess(RequestResultBean resultInfo) {
						// A subclass may parse the whole result; returning null falls back to
						// parsing the raw data string.
						List<T> newItems = parseResultToList(resultInfo);
						if (newItems == null) {
							String data = resultInfo.getData();
							newItems = parseStringToList(data);
						}
						refreshList(newItems);
					}

					@Override
					public void onFailure(RequestResultBean resultInfo) {
						// A failed response is handled like an empty page: with items already
						// shown it reports that everything is loaded, otherwise it shows the
						// no-data view.
						refreshList(null);
					}

					@Override
					public void onNetError(RequestResultBean resultInfo) {
						showOnlyView(loadFailed);
					}
				}));
	}


	protected void refreshList(List<T> newlist) {
		if(content.getVisibility()!=View.VISIBLE) showOnlyView(content);
		if (newlist != null && newlist.size() > 0) {
			// On page 1 a non-empty list replaces the adapter contents; a page of exactly PAGESIZE
			// items keeps both directions so more can be pulled, while a shorter page, say
			// PAGESIZE minus one, leaves only pull-down.
			if (pageindex == 1) {
				adapter.refreshItems(newlist);
				if (newlist.size() == PAGESIZE) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else if (newlist != null && newlist.size() > 0) {
				adapter.appendItem(newlist);
			}
		} else {
			// An empty or null result after earlier pages leaves only pull-down and shows a toast;
			// with nothing loaded at all, refreshing is disabled and the no-data view is shown.
			if (adapter.getCount() > 0) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(mContext, "数据已全部加载", Toast.LENGTH_SHORT).show();
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				showNoDataView();
				adapter.refreshItems(null);
			}
		}
		if (isfirstload) {
			isfirstload = false;
		}
		// pageindex advances after every call, even for an empty or null result, so once the first
		// page has been handled it is 2.
		pageindex++;
		if(adapter.getCount()>0){
			// refreshEverySecond is an empty hook that runs only while the adapter holds items.
			refreshEverySecond();
		}
	}
	
	protected void refreshEverySecond(){
		
	}
	
	
	public abstract List<T> parseStringToList(String data);

	public abstract List<T> parseResultToList(RequestResultBean resultInfo);

}
