/*
 * Shows the current user's visit statistics: a line chart of daily values, today's and total
 * counts, and a per-project list whose rows open that project's visit details. readCheckInData
 * posts the stored staff id and hands the parsed response to updateViews. updateViews fills the
 * header and the adapter, and passes the daily pairs to setChartData. Rows whose overdue flag is
 * not "n" are wrapped in a sliding view with a delete action that removes the project on the
 * server and then from the list. onSlide and the field mLastSlideViewWithStatusOn keep track of
 * which sliding row is currently open.
 */
package com.calrenor.norsatia.ui.microshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.VisitBean;
import com.calrenor.norsatia.bean.VisitProperty;
import com.calrenor.norsatia.widget.CustomerLineChart;
import com.calrenor.norsatia.widget.slidelist.ListViewCompat;
import com.calrenor.norsatia.widget.slidelist.MicroSlideView;
import com.calrenor.norsatia.widget.slidelist.PullToRefreshSlideListView;
import com.calrenor.norsatia.widget.slidelist.SlideView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.fragment.BaseFragment;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisitDataFragment extends BaseFragment implements MicroSlideView.OnSlideListener{

	private MicroShopAdapter adapter;
	private PullToRefreshSlideListView expandListview;
	private CustomerLineChart lineChart;
	/**
	 * Set from preferences by each readCheckInData call. Both the row-click handler and the delete
	 * request read it, so until the first load it is empty.
	 */
	private String userId = "";

	private TextView todayView;
	private TextView totalView;
	
	/**
	 * The sliding row last tracked by onSlide. It is shrunk when another row starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	
	@Override
	protected int getLayout() {
		return R.layout.visit_data_fragment;
	}

	@Override
	protected void initView() {
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.visit_data_header_layout, null);
		
		todayView = (TextView) headerView.findViewById(R.id.account_whp_txt);
		totalView = (TextView) headerView.findViewById(R.id.account_whp_all_txt);

		lineChart = (CustomerLineChart) headerView.findViewById(R.id.line_chart);
		lineChart.setDrawYValues(false);
		lineChart.setDescription("");
		lineChart.setDrawVerticalGrid(true);
		lineChart.setDrawGridBackground(false);
		lineChart.setGridColor(Color.parseColor("#f16765"));
		lineChart.setNoDataText("暂无微店数据");
		lineChart.setBackgroundColor(Color.parseColor("#ee5854"));
		lineChart.setDrawLegend(false);
		lineChart.setDrawBorder(false);
		// Offsets are converted from dp, so the chart margins have the same physical size at every
		// screen density.
		int offset = AndroidUtils.dip2px(mContext, 15);
		int offsetR = AndroidUtils.dip2px(mContext, 8);
		lineChart.setOffsets(offset, 0, offsetR, offset);

		XLabels xl = lineChart.getXLabels();
		xl.setCenterXLabelText(false);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextColor(Color.WHITE);

		YLabels yl = lineChart.getYLabels();
		// The Y axis is limited to five labels, whatever the data range.
		yl.setLabelCount(5);
		yl.setTextColor(Color.WHITE);

		adapter = new MicroShopAdapter(mContext);
		expandListview = (PullToRefreshSlideListView) curView.findViewById(R.id.expand_list);
		expandListview.setAdapter(adapter);
		
		// The chart header is added as a list header, so it scrolls away with the rows and moves
		// the adapter's positions down.
		expandListview.getRefreshableView().addHeaderView(headerView);
		// Only pull-from-top is enabled. It reloads everything, because this list is not paged.
		expandListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		expandListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListViewCompat>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListViewCompat> refreshView) {
				initData();
			}
		});
		// 点击楼盘看它的访问明细，adapter 的第一项在 position 2
		expandListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 2) {
					// For example, tapping list position 3 opens adapter item 1.
					VisitProperty bean = adapter.getItem(position - 2);
					Intent intent = new Intent(mContext, VisitDetailsActivity.class);
					intent.putExtra("pid", bean.getProjectId());
					intent.putExtra("pname", bean.getProjectName());
					intent.putExtra("uid", userId);
					startActivity(intent);
				}
			}
		});
		
		initData();
	}

	private void setEmptyView() {
		TextView emptyText = new TextView(mContext);
		emptyText.setText("暂无访问楼盘");
		emptyText.setGravity(Gravity.CENTER);
		expandListview.setEmptyView(emptyText);
	}
	
	private void initData() {
		readCheckInData();
	}
	
	private void readCheckInData() {
		// Without a network the refresh indicator is stopped here. Otherwise it would keep
		// spinning, because no callback will run.
		if (!toCheckNetWorkValid()) {
			expandListview.onRefreshComplete();
			return;
		}
		
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		userId = SharePreferenceUtil.getInstance(mContext).getString("staffId", "");
		paramMap.put("userId", userId);
		HttpUtil.exec("/microShop/v1/visitorLogs", paramMap, new RequestListener() {

			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				// The refresh completes first, so the indicator stops whether the request
				// succeeded or failed. A failure is only logged.
				expandListview.onRefreshComplete();
				if (resultInfo.getStatus() == 200) {
					
					VisitBean bean = JSON.parseObject(resultInfo.getData(), VisitBean.class);
					updateViews(bean);
					
				} else {
					LogUtil.d("exception :" + resultInfo.getErrorMsg());
				}
			}
		});
	
	}
	
	private void updateViews(VisitBean bean) {
			
		if (bean != null) {
			
			todayView.setText(bean.getCurrentLogs());
			totalView.setText(bean.getAllLogs());
			
			// The list is replaced only when the response has projects. A missing or empty list
			// leaves the rows that were already shown.
			if (bean.getAllProjectLogs() != null && bean.getAllProjectLogs().size() > 0) {
				
				adapter.initItems(bean.getAllProjectLogs());
				// The adapter is set again after initItems, which rebinds the list to the new
				// items.
				expandListview.setAdapter(adapter);
			}
			
			if (bean.getSevenLogs() != null && bean.getSevenLogs().size() > 0) {
				setChartData(bean.getSevenLogs());
			}
			
		}
	}
	
	private void setChartData(List<String[]> sevenDayList) {
			// The cast works because setChartData is only called with a non-empty list, and for
			// such a list generateDataLine returns a LineData rather than null.
			lineChart.setData((LineData) generateDataLine(sevenDayList));
			lineChart.animateX(1000);
	}

	private ChartData generateDataLine(List<String[]> sevenDayList) {

		LineData d = null;
		// A null or empty list returns null, so no chart data is built.
		if (sevenDayList != null && sevenDayList.size() != 0) {
			ArrayList<Entry> e1 = new ArrayList<Entry>();
			ArrayList<String> dateList = new ArrayList<String>();
			for (int i = 0; i < sevenDayList.size(); i++) {
				
				String[] item = sevenDayList.get(i);
				// item[0] is the value, parsed with Float.valueOf (a non-numeric string throws
				// NumberFormatException). The loop index i becomes the X position, so points are
				// placed in list order.
				e1.add(new Entry(Float.valueOf(item[0]), i));
				// The label keeps what follows the first "-". For example, "A-B-C" gives "B-C". If
				// there is no "-", indexOf returns -1, the start becomes 0, and the whole string
				// is kept.
				dateList.add(item[1].substring(item[1].indexOf("-") + 1));
			}

			LineDataSet ds1 = new LineDataSet(e1, "一周活跃值折线图");
			ds1.setLineWidth(2f);
			ds1.setCircleSize(6f);
			ds1.setCircleColor(Color.parseColor("#ffffff"));
			ds1.setColor(Color.parseColor("#ffffff"));
			ds1.setDrawFilled(true);
			ds1.setDrawShapeEnabled(true);

			ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
			sets.add(ds1);

			d = new LineData(dateList, sets);
		}
		return d;
	}

	@Override
	public void onClick(View arg0) {
	}

	public void toShowToast(String txt) {

		AndroidUtils.showToastMsg(mContext, txt);
	}

	public boolean toCheckNetWorkValid() {

		if (!AndroidUtils.isNetworkValid(mContext)) {
			toShowToast("网络不给力");
			return false;
		}
		return true;
	}

	/**
	 * Only the views and status codes are compared here; what a status means is set by
	 * MicroSlideView. Any tracked view other than this one is shrunk first. Status 2 makes this
	 * view the tracked one and returns true. Status 0 from a different view also replaces the
	 * tracked view, and returns true only when the old view reports isShrink. Every other case
	 * returns false.
	 */
	@Override
	public boolean onSlide(View view, int status) {
		
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view && status == 0) {
			if (mLastSlideViewWithStatusOn.isShrink()) {
				mLastSlideViewWithStatusOn.shrink();
				mLastSlideViewWithStatusOn = (SlideView) view;
				return true;
			}
			mLastSlideViewWithStatusOn.shrink();
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
		
		if (status == 2) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			mLastSlideViewWithStatusOn = (SlideView) view;
			return true;
		}
		return false;
	}

	final class MicroShopAdapter extends WlBaseAdapter<VisitProperty> {

		public MicroShopAdapter(Context context) {
			super(context);
		}

		// 普通行和侧滑行各自复用
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the exact flag "n" gives type 0, a plain row. Every other value gives type 1, a
			// sliding row. This split must match the branch in getView, so that a recycled view
			// always has the class that branch expects.
			return getItem(position).getYesNoOverdue().equals("n") ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final VisitProperty bean = getItem(position);
			
			MicroSlideView slideView = null;
			Holder holder = null;
			if (bean.getYesNoOverdue().equals("n")) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.micro_shop_list_item, null);
					holder = new Holder();
					holder.item = convertView.findViewById(R.id.item);
					holder.project = (TextView) convertView.findViewById(R.id.project);
					holder.today = (TextView) convertView.findViewById(R.id.today);
					holder.total = (TextView) convertView.findViewById(R.id.total);
					holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
			} else {
				// The cast depends on getItemViewType. The list only passes back a view of the
				// same type, so for type 1 convertView is null or a MicroSlideView.
				slideView = (MicroSlideView) convertView;
				if (slideView == null) {
					View itemView = LayoutInflater.from(mContext).inflate(R.layout.micro_shop_list_item, null);
					slideView = new MicroSlideView(mContext);
					slideView.setContentView(itemView);
					holder = new Holder();
					holder.item = slideView.findViewById(R.id.item);
					holder.project = (TextView) slideView.findViewById(R.id.project);
					holder.today = (TextView) slideView.findViewById(R.id.today);
					holder.total = (TextView) slideView.findViewById(R.id.total);
					holder.arrow = (ImageView) slideView.findViewById(R.id.arrow);
					holder.delete = slideView.findViewById(R.id.v_1);
					// Each new sliding row reports to this fragment's onSlide. Recycled rows keep
					// the listener set here.
					slideView.setOnSlideListener(VisitDataFragment.this);
					slideView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
			}
			if (slideView != null) {
				// The row's view is stored on the bean and shrunk on every bind, so a recycled row
				// never shows an open delete action left over from the item it showed before.
				bean.slideView = slideView;
				bean.slideView.shrink();
			}
			holder.project.setText(bean.getProjectName());
			holder.today.setText(bean.getProjectOneDayLogs());
			holder.total.setText(bean.getProjectTaotal());
			
			if (bean.getYesNoOverdue().equals("n")) {
				holder.item.setBackgroundColor(Color.WHITE);
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.item.setBackgroundColor(Color.parseColor("#f7f7f7"));
				holder.arrow.setVisibility(View.VISIBLE);
				holder.project.setTextColor(Color.parseColor("#999999"));
				holder.today.setTextColor(Color.parseColor("#999999"));
				holder.total.setTextColor(Color.parseColor("#999999"));
				// A new click listener is set on each bind. This keeps the delete tied to the bean
				// that the recycled row shows now.
				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						doDeleteAction(userId, bean);
					}
				});
			}
			
			if (slideView != null) {
				return slideView;
			}
			return convertView;
		}
		
		protected void doDeleteAction(String userId, final VisitProperty bean) {
			
			if (!toCheckNetWorkValid()) {
				return;
			}
			Map<String, String> paramMap = ObjectUtil.newHashMap();
			paramMap.put("projectId", bean.getProjectId());
			paramMap.put("userId", userId);
			HttpUtil.exec("/microShop/v1/delete", paramMap, new RequestListener() {

				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					
					if (resultInfo.getStatus() == 200) {
						List<VisitProperty> list = adapter.getItems();
						// The bean is removed from the adapter's item list by equals. The list is
						// refreshed only when the removal succeeds; if the bean was not found,
						// nothing changes.
						if (list.remove(bean)) {
							adapter.refreshItems(list);
							return;
						}
					} else {
						toShowToast(resultInfo.getErrorMsg());
					}
				}
			});
		}
		/**
		 * Holds the row's child views so that a recycled row skips findViewById. delete is set
		 * only for sliding rows.
		 */
		class Holder {
			View item;
			TextView project;
			TextView today;
			TextView total;
			View delete;
			ImageView arrow;
		}
	}
}
