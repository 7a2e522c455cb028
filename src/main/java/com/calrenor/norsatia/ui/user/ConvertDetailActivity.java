/*
 * Shows a paged list of income or expenditure records, choosing the endpoint from the title passed
 * in the "type" extra. initView creates the adapter and asks for page one.
 * requestConvertDetailList sends the page request and hands the parsed MoneyModel list to
 * refreshList. refreshList replaces or extends the adapter items and decides from the row count
 * whether more pages exist. The fields nextPageIndex and isLastPage carry paging state between
 * these calls, and a pull in any enabled direction requests the next page.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.MoneyModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * 秸粮明细页面
 * 
 */
public class ConvertDetailActivity extends BaseActivity{
	
	private PullToRefreshListView ptrListView;
	
	private static final String TAG = ConvertDetailActivity.class.getSimpleName();
	
	/**
	 * Page number sent with the next request; starts at 1 and only grows when a full page arrives.
	 */
	private int nextPageIndex = 1;
	
	private static final int PAGE_SIZE = 15;
	
	/**
	 * Set once a page comes back shorter than PAGE_SIZE; while true, further requests stop at a
	 * toast.
	 */
	private boolean isLastPage = false;
	
	private String type;
	
	private ConvertAdapter adapter = null;
	
	@Override
	public void initTitle() {
		super.initTitle();
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			txtTitle.setText(type);
			imgRight.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.convert_detail_layout;
	}
	
	@Override
	public void initView() {
		super.initView();
		adapter = new ConvertAdapter(mContext);
		if (btnReLoad != null) {
			btnReLoad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Back to page one so refreshList replaces the adapter contents instead of
					// appending to them.
					nextPageIndex = 1;
					requestConvertDetailList();
				}
			});
		}
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		// Pulling stays off until refreshList sees a full page.
		ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for nextPageIndex, so a pull in either direction loads the following page
				// rather than reloading the first.
				requestConvertDetailList();
			}
		});
		requestConvertDetailList();
	}

	private void requestConvertDetailList() {
		if (!toCheckNetWorkValid()) {
			ptrListView.onRefreshComplete();
			return;
		}
		// Stops paging without a network call once the last page has been seen.
		if (isLastPage) {
			ptrListView.onRefreshComplete();
			toShowToast("亲，已经最后一页啦");
			showOnlyView(ptrListView);
			return;
		}
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("pageNumber", "" + nextPageIndex);
		paramMap.put("pageSize", "" + PAGE_SIZE);
		String url = "/strawGrain/v1/income_straw_grain";
		if (type.equals("支出明细")) {
			url = "/strawGrain/v1/expenditure";
		}
		HttpUtil.exec(url, paramMap, new RequestListener() {
			
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				ptrListView.onRefreshComplete();
				// Any status other than 200 shows the server message and the load-failed view.
				if (resultInfo.getStatus() == 200) {
					List<MoneyModel> convert = JSON.parseArray(resultInfo.getData(), MoneyModel.class);
					refreshList(convert);
				} else {
					toShowToast(resultInfo.getErrorMsg());
					showLoadFaildView();
				}
			}
		});
		// Only the first page replaces the screen with the loading view; later pages keep the list
		// visible.
		if (nextPageIndex == 1) {
			showLoadingView();
		}
	}
	
	private void refreshList(List<MoneyModel> convert) {
		// An empty reply on a later page leaves the list and the page number as they are.
		if (convert == null || convert.size() == 0) {
			if(nextPageIndex == 1) {
				showNoDataView();
			}
			return;
		}
		// With PAGE_SIZE 15, a reply of 7 rows marks the last page and disables pulling, while 15
		// rows turns pulling on in both directions.
		if(convert.size() < PAGE_SIZE) {
			isLastPage = true;
			ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			isLastPage = false;
			ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		// Page one also attaches the adapter to the list; later pages only append.
		if(nextPageIndex == 1) {
			adapter.initItems(convert);
			ptrListView.setAdapter(adapter);
		} else {
			adapter.appendItem(convert);
		}
		// The counter advances only after a full page, e.g. page 1 with 15 rows makes the next
		// request page 2.
		if (!isLastPage) {
			nextPageIndex ++;
		}
		showOnlyView(ptrListView);
	}
	
	final class ConvertAdapter extends WlBaseAdapter<MoneyModel> {
		
		private Context context;

		public ConvertAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates the row once and caches its four views in a Holder tag, so recycled rows
			// skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.convert_list_item_layout, null);
				holder = new Holder();
				holder.convertCon = (TextView) convertView.findViewById(R.id.convert_txt1);
				holder.convertTime = (TextView) convertView.findViewById(R.id.convert_txt2);
				holder.convertConR = (TextView) convertView.findViewById(R.id.convert_txt3);
				holder.convertImg = (ImageView) convertView.findViewById(R.id.convert_img);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			MoneyModel item = getItem(position);
			// Units other than these two show no image.
			if ("元宝".equals(item.getUnit())) {
				holder.convertImg.setImageResource(R.drawable.yuanbao);
			} else if ("铜钱".equals(item.getUnit())) {
				holder.convertImg.setImageResource(R.drawable.tongqian);
			} else {
				holder.convertImg.setImageDrawable(null);
			}
			holder.convertCon.setText(item.getMoeny() + "\t" + item.getUnit());
			holder.convertConR.setText(item.getExplain());
			holder.convertTime.setText(CommonUtil.DayToString(item.getCreateTime()));
			return convertView;
		}
		
		class Holder {
			TextView convertCon;
			TextView convertTime;
			TextView convertConR;
			ImageView convertImg;
		}
	}
	
}
