/*
 * Drives a paged pull-to-refresh list. initView calls initList and then getListData. Online, that
 * requests a page from the server; offline, it loads cached items on a background thread. Both
 * paths end in refreshList, which fills or appends to the adapter, sets the pull mode from the
 * page size and advances pageindex. showOnlyView toggles the state panels in views (content,
 * loading, no-data, load-failed) so that only one is visible. initList runs before the first load,
 * so views, the panels, adapter and the list view must be ready by the time it returns.
 */
package com.norsatia.core.ui.activity;

import android.os.Handler;
import android.os.Message;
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
 * 列表基类，包含了获取列表，刷新列表并处理视图状态
 * 
 * @param <T> 绑定列表的类型
 */
public abstract class BaseListActivity<T> extends BaseActivity {
	protected View v_content; //绑定内容
	protected ImageView imgNodata; //提示图片
	protected TextView txtNodata; //提示文字
	protected View v_nodata; //没有数据视图
	protected View v_loading; //数据加载中视图
	protected Button btnReLoad; //重新加载按钮（加载失败视图上的重新加载按钮）
	protected View v_loadfailed; //数据加载失败视图
	/**
	 * Starts at 1, and refreshList adds one after every result, including empty ones; nothing in
	 * this class sets it back to 1.
	 */
	protected int pageindex = 1; //获取列表页数
	/**
	 * Because it is static, a change made through one list activity applies to all of them.
	 */
	protected static int PAGESIZE = CommonConfig.PAGESIZE; //每页数量
	/**
	 * Prevents overlapping requests. It is cleared only in the request listener's onBefore, and
	 * the offline path neither checks nor changes it.
	 */
	protected boolean isloading = false; //是否正在获取数据
	protected boolean isfirstload = true; //是否首次加载
	protected WlBaseAdapter<T> adapter; //绑定列表适配器
	protected ArrayList<View> views; //所有可见视图集合，根据状态显示具体的视图
	protected PullToRefreshListView mPullToRefreshListView; //下拉列表
	protected Map<String, String> paramMap; //请求参数
	protected String url; //请求地址

	/**
	 * 初始化列表
	 */
	public abstract void initList();

	/**
	 * 解析返回的对象为列表
	 * 
	 * @param resultInfo
	 * @return
	 */
	public abstract List<T> parseResultToList(RequestResultBean resultInfo);

	/**
	 * 将String对象解析为列表
	 * 
	 * @param data
	 */
	public abstract List<T> parseStringToList(String data);
	
	/**
	 * 初始化请求参数
	 */
	public abstract void initRequestParams();

	@Override
	public void initView() {
		initList();
		getListData();
	}

	/**
	 * 获取数据列表
	 */
	protected void getListData() {
		// If online and already loading, the call does nothing; if offline, the cache path runs
		// whatever isloading is.
		boolean hasNetwork = AndroidUtils.isNetworkValid(mContext);
		if (hasNetwork) {
			if (!isloading) {
				isloading = true;
				initRequestParams();
				//第一次加载显示“正在拼命加载数据”
				if (isfirstload) {
					showOnlyView(v_loading);
				}
				requestListData();
			}
		}else {
			// getCacheData may be slow, so it runs off the UI thread and its result is passed to
			// cacheHandler.
			new Thread(){
				public void run(){
					List<T> list = getCacheData();
					Message msg = new Message();
					msg.obj = list;
					cacheHandler.sendMessage(msg);
				}
			}.start();	
		}
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views; a null or
	 * empty cache shows the load-failed panel instead of an empty list.
	 */
	Handler cacheHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mPullToRefreshListView.onRefreshComplete();
			@SuppressWarnings("unchecked")
			List<T> list=(List<T>) msg.obj;
			if(list==null||list.size()==0){
				showOnlyView(v_loadfailed);
			}else{
				refreshList(list);
			}
		};
	};

	/**
	 * 获取缓存数据，自定义的时候重写该方法
	 * @return
	 */
	public List<T> getCacheData(){
		// With no cache by default, going offline always ends on the load-failed panel.
		return null;
	}
	
	/**
	 * 自定义的时候重写该方法请求服务器获取数据
	 */
	public void requestListData() {
		// url and paramMap are expected from initRequestParams, which getListData calls just
		// before this.
		HttpUtil.exec(url, paramMap, (new SimpleRequestListener(mContext,
				new SimpleRequestListener.RequestSuccessListener() {

					@Override
					public void onBefore() {
						// Clearing isloading here lets the next getListData call send a request.
						mPullToRefreshListView.onRefreshComplete();
						isloading = false;
					}

					@Override
					public void onSuccess(RequestResultBean resultInfo) {
						// parseResultToList is tried first, and a null falls back to parsing the
						// raw data string; if both give null, it is treated as an empty page.
						List<T> response = parseResultToList(resultInfo);
						if (response == null) {
							response = parseStringToList(resultInfo.getData());
						}
						refreshList(response);
					}

					@Override
					public void onFailure(RequestResultBean resultInfo) {
						// A failed response is treated like an empty page, so pageindex still
						// advances.
						refreshList(null);
					}

					@Override
					public void onNetError(RequestResultBean resultInfo) {
						// A network error shows the load-failed panel and leaves pageindex and the
						// adapter unchanged.
						showOnlyView(v_loadfailed);
					}
				})));
	}

	/**
	 * 刷列表
	 * 
	 * @param newlist
	 */
	protected void refreshList(List<T> newlist) {
		// Whichever panel was showing is replaced by the list as soon as any result arrives, even
		// an empty one.
		if (v_content.getVisibility() != View.VISIBLE) {
			showOnlyView(v_content);
		}

		//下拉刷新
		if (newlist != null && newlist.size() > 0) {
			if (pageindex == 1) {
				adapter.refreshItems(newlist);
				//刷新最新一页时，如果取得PAGESIZE条数据则表示可能还有，因此去掉“沒有数据”标志
				if (newlist.size() == PAGESIZE) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				//上拉刷新
				if (newlist != null && newlist.size() > 0) {
					adapter.appendItem(newlist);
				}
			}
		} else {
			// An empty page after items are already shown means the end was reached; an empty
			// first load turns off pulling and clears the adapter.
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

		// Also incremented for empty or failed pages; for example, page 3 coming back empty leaves
		// pageindex at 4.
		pageindex += 1; // 页数加一
		//实时刷新
		if (adapter.getCount() > 0) {
			refreshEverySecond();
		}
	}

	/**
	 * 实时刷新
	 */
	protected void refreshEverySecond() {
	}

	/**
	 * 只显示指定的视图
	 * 
	 * @param view 要显示的视图
	 */
	protected void showOnlyView(View view) {
		// A null view is ignored, so the current panel stays visible.
		if (view != null) {
			//隐藏所有视图
			for (View subView : views) {
				subView.setVisibility(View.GONE);
			}
			//只显示指定视图
			view.setVisibility(View.VISIBLE);
		}
	}

}
