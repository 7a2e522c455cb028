/*
 * Runs a paged, pull-to-refresh list backed by WlBaseAdapter. initView calls the subclass's
 * initList and then getListData. With a network, getListData sends the request built by
 * initRequestParams; without one, it loads cached items on a worker thread and passes them to
 * cacheHandler. Each response is parsed by parseResultToList, with parseStringToList on the raw
 * data string as the fallback. refreshList then replaces or appends the items, sets the pull modes
 * and advances pageindex, while showOnlyView switches among the loading, failed and content views.
 */
package com.norsatia.core.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 *抽象通用(上拉加载，下拉刷新loading、空状态)Fragment类
 */
public abstract class BaseListFragment<T> extends BaseFragment {

	/*布局相关*/
	protected ArrayList<View> views;//布局存储Arraylist
	protected View v_loading, v_loadfailed, v_nodata, v_content;
	protected Button btnReLoad;
	protected TextView txtNodata;
	protected ImageView imgNodata;
	/*list相关*/
	protected WlBaseAdapter<T> adapter;
	protected PullToRefreshListView mPullToRefreshListView;
	/*请求网络相关*/
	protected String url;//网络接口
	protected Map<String, String> paramMap;
	/**
	 * refreshList adds one to this after every response it handles, empty or not, and the value 1
	 * decides between replacing and appending the items.
	 */
	protected int pageindex = 1;//加载数据页，1开始
	protected static int PAGESIZE = CommonConfig.PAGESIZE;//每页的数量
	/**
	 * Stops a second request from starting while one is in flight; it is cleared in the listener's
	 * onBefore callback.
	 */
	protected boolean isloading = false;//是否正在加载
	/*缓存相关*/
	protected boolean isfirstload = true;

	@Override
	public void initView() {
		initList();
		getListData();
	}

	protected void getListData() {

		if (AndroidUtils.isNetworkValid(mContext)) {
			if (!isloading) {
				isloading = true;

				initRequestParams();

				// The full-screen loading view appears only before the first result, so later
				// pages keep the current content on screen.
				if (isfirstload) {
					showOnlyView(v_loading);
				}
				requestListData();
			}
		} else {
			// The offline path does not set isloading; cache reading runs off the main thread and
			// the result is posted to cacheHandler so views are touched on the handler's thread.
			new Thread() {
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
	 * The no-argument Handler binds to the looper of the thread that creates the fragment.
	 */
	Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPullToRefreshListView.onRefreshComplete();

			@SuppressWarnings("unchecked")
			List<T> list = (List<T>) msg.obj;

			// An empty or null cache shows the failed view rather than the content view.
			if (list == null || list.size() == 0) {
				showOnlyView(v_loadfailed);
			} else {
				refreshList(list);
			}
		}
	};

	/**
	 * The default returns null, so unless a subclass overrides it, going offline always ends in
	 * the failed view.
	 */
	public List<T> getCacheData() {
		return null;
	}

	/*获取网络请求参数*/
	public abstract void initRequestParams();

	/*网络请求*/
	public void requestListData() {
		HttpUtil.exec(url, paramMap, new SimpleRequestListener(mContext, new SimpleRequestListener.RequestSuccessListener() {

			@Override
			public void onBefore() {
				mPullToRefreshListView.onRefreshComplete();
				isloading = false;
			}

			@Override
			public void onSuccess(RequestResultBean resultInfo) {
				Log.i("xyl", "resultInfo:" + resultInfo);

				// If this parse returns null, the raw data string is parsed instead.
				List<T> newlist = parseResultToList(resultInfo);

				if (newlist == null) {
					String stringresult = resultInfo.getData();
					newlist = parseStringToList(stringresult);
				}

				refreshList(newlist);
			}

			@Override
			public void onFailure(RequestResultBean resultInfo) {
				// A failure is handled like an empty page, which ends in either the "all loaded"
				// toast or a disabled list.
				refreshList(null);
			}

			@Override
			public void onNetError(RequestResultBean resultInfo) {
				// A network error changes only the visible view; pageindex and the list stay as
				// they were.
				showOnlyView(v_loadfailed);
			}
		}));

	}

	/*解析请求网络返回数据至列表*/
	public abstract List<T> parseResultToList(RequestResultBean resultInfo);

	/*解析请求网络返回字符串至列表*/
	public abstract List<T> parseStringToList(String stringresult);

	protected void refreshList(List<T> newlist) {

		//显示控件
		if (v_content.getVisibility() != View.VISIBLE) {
			showOnlyView(v_content);
		}

		if (newlist != null && newlist.size() > 0) {

			if (pageindex == 1) {
				adapter.refreshItems(newlist);
				// With PAGESIZE 10, a first page of 10 items enables pull-up loading (BOTH); 7
				// items means there is no further page, so only pull-down remains.
				if (newlist.size() == PAGESIZE) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				if (newlist != null && newlist.size() > 0) {
					adapter.appendItem(newlist);
				}
			}
		} else {
			// An empty result after items are already shown means the last page was reached.
			if (adapter.getCount() > 0) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(mContext, "数据已全部加载", Toast.LENGTH_SHORT).show();
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				adapter.refreshItems(null);
			}
		}
		if (isfirstload) {
			isfirstload = false;
		}

		// This also runs on empty results, e.g. an empty page 3 leaves the next request at page 4.
		pageindex++;

		// The refreshEverySecond hook runs only when the list has items; by default it does
		// nothing.
		if (adapter.getCount() > 0) {
			refreshEverySecond();
		}


	}

	protected void refreshEverySecond() {

	}

	/**
	 * A null view is ignored; otherwise every view in views is hidden before the given one is
	 * shown.
	 */
	protected void showOnlyView(View view) {
		if (view != null) {
			for (View child : views) {
				child.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	/*初始化列表*/
	public abstract void initList();

}
