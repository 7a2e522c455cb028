/*
 * Shows a user's registration statistics for properties: a header with today's and total counts
 * and a seven-day line chart, above a pull-to-refresh list with one row per property. initView
 * sets up the chart and list and starts the first load. Each load, first or pulled, posts the
 * stored staff id to the statistics endpoint and hands the parsed CheckInBean to updateViews,
 * which fills the header, the adapter and the chart. Rows whose delete flag is not "n" can be
 * swiped to reveal a delete that calls the server and then drops the row locally. The fragment is
 * the slide listener for those rows and uses mLastSlideViewWithStatusOn to close a previously
 * opened row when another one slides.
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
import com.calrenor.norsatia.bean.CheckInBean;
import com.calrenor.norsatia.bean.PropertyStatistics;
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

/**
 * 微店-楼盘报名数据
 */
public class CheckInDataFragment extends BaseFragment implements MicroSlideView.OnSlideListener {

    private PullToRefreshSlideListView expandListview;
    private TextView todayView;
    private TextView totalView;
    private CustomerLineChart lineChart;
    private MicroShopAdapter adapter;
    /**
     * Holds the stored staff id at the start of each load and is then replaced by the user id from
     * the server response. Row clicks and delete requests send whatever it holds at that moment.
     */
    private String userId = "";
    /**
     * The swipeable row last recorded as open by onSlide; onSlide shrinks it when a different row
     * starts sliding.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    protected int getLayout() {
        return R.layout.checkin_data_fragment;
    }

    @Override
    protected void initView() {
        // Inflated without a parent so it can be added as a list header below; it carries the two
        // counters and the chart.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.checkin_data_header_layout, null);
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
        // Offsets are converted from dp so the chart margins scale with screen density: 15dp on
        // the left and bottom, 8dp on the right, none on top.
        int offset = AndroidUtils.dip2px(mContext, 15.0f);
        int offsetR = AndroidUtils.dip2px(mContext, 8.0f);
        lineChart.setOffsets(offset, 0.0f, offsetR, offset);
        XLabels xl = lineChart.getXLabels();
        xl.setCenterXLabelText(false);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTextColor(Color.WHITE);
        YLabels yl = lineChart.getYLabels();
        yl.setLabelCount(5);
        yl.setTextColor(Color.WHITE);

        adapter = new MicroShopAdapter(mContext);
        expandListview = (PullToRefreshSlideListView) curView.findViewById(R.id.expand_list);
        // The header goes onto the inner list before setAdapter, an order older ListView versions
        // require, and it then scrolls with the rows.
        expandListview.getRefreshableView().addHeaderView(headerView);
        expandListview.setAdapter(adapter);
        // Only a pull down from the top refreshes; each refresh reruns the whole load, which ends
        // with onRefreshComplete to stop the indicator.
        expandListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListViewCompat>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListViewCompat> refreshView) {
                initData();
            }
        });
        expandListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions also count the rows placed ahead of the adapter's items,
                // headerView among them. The code treats the first two positions as such rows, so
                // position 2 maps to adapter item 0 and clicks on positions 0 and 1 do nothing.
                if (position >= 2) {
                    PropertyStatistics bean = adapter.getItem(position - 2);
                    Intent intent = new Intent(mContext, UsersActivity.class);
                    intent.putExtra("pid", bean.getProjectId());
                    intent.putExtra("pname", bean.getProjectName());
                    // Sends the current userId field, so a click before the first response arrives
                    // carries the stored staff id rather than the server's user id.
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
            }
        });
        initData();
    }

    private void setEmptyView() {
        TextView emptyText = new TextView(mContext);
        emptyText.setText("暂无报名楼盘");
        emptyText.setGravity(Gravity.CENTER);
        expandListview.setEmptyView(emptyText);
    }

    private void initData() {
        readCheckInData();
    }

    private void readCheckInData() {
        // With no network the request is skipped, but onRefreshComplete still runs so a refresh
        // started by a pull does not keep spinning.
        if (!toCheckNetWorkValid()) {
            expandListview.onRefreshComplete();
            return;
        }

        Map<String, String> paramMap = ObjectUtil.newHashMap();
        userId = SharePreferenceUtil.getInstance(mContext).getString("staffId", "");
        paramMap.put("userId", userId);
        HttpUtil.exec("/microShop/v1/registrationStatistics", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                // The refresh is ended before the status check so the indicator also stops on
                // failure; failures are only logged, and the previous data stays on screen.
                expandListview.onRefreshComplete();
                if (resultInfo.getStatus() == 200) {
                    CheckInBean bean = JSON.parseObject(resultInfo.getData(), CheckInBean.class);
                    updateViews(bean);
                } else {
                    LogUtil.d("exception :" + resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void updateViews(CheckInBean bean) {
        // A null bean leaves every view unchanged.
        if (bean != null) {
            userId = bean.getUserId();
            todayView.setText(bean.getAllProjectOneDay());
            totalView.setText(bean.getTotalProjectDays());
            // Items are replaced only when the response list is non-empty; a null or empty list
            // keeps the rows already shown. Setting the adapter again makes the list redraw with
            // the new items.
            if (bean.getStatisticsModels() != null) {
                if (bean.getStatisticsModels().size() > 0) {
                    adapter.initItems(bean.getStatisticsModels());
                    expandListview.setAdapter(adapter);
                }
            }

            // The chart follows the same rule and is redrawn only for a non-empty seven-day list.
            if (bean.getAllProjectSevenDays() != null) {
                if (bean.getAllProjectSevenDays().size() > 0) {
                    setChartData(bean.getAllProjectSevenDays());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 主页数据统计数据
     */
    final class MicroShopAdapter extends WlBaseAdapter<PropertyStatistics> {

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
            // Type 0 is for rows flagged "n" and type 1 for every other row. The two types are
            // recycled separately, so getView's cast of convertView to MicroSlideView only ever
            // meets views it built for type 1.
            return getItem(position).getYesNoDel().equals("n") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final PropertyStatistics bean = getItem(position);

            Holder holder;
            MicroSlideView view = null;
            View slideItem = null;
            // Plain rows use the item layout directly and keep its views in a Holder stored as the
            // tag.
            if (bean.getYesNoDel().equals("n")) {
                if (null == convertView) {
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
                // For swipeable rows the recycled view is the MicroSlideView itself. When there is
                // none, the item layout is wrapped in a new one, whose Holder also gets the delete
                // view v_1, and the fragment is registered to hear its slides.
                view = (MicroSlideView) convertView;
                slideItem = view;
                if (slideItem == null) {
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.micro_shop_list_item, null);
                    view = new MicroSlideView(mContext);
                    slideItem = view;
                    view.setContentView(itemView);
                    holder = new Holder();
                    holder.item = view.findViewById(R.id.item);
                    holder.project = (TextView) view.findViewById(R.id.project);
                    holder.today = (TextView) view.findViewById(R.id.today);
                    holder.total = (TextView) view.findViewById(R.id.total);
                    holder.arrow = (ImageView) view.findViewById(R.id.arrow);
                    holder.delete = view.findViewById(R.id.v_1);
                    view.setOnSlideListener(CheckInDataFragment.this);
                    view.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
            }
            // Each swipeable bean is pointed at the view now showing it, and that view is shrunk
            // so a recycled row never appears with the previous row's swipe still open.
            if (slideItem != null) {
                bean.slideView = view;
                bean.slideView.shrink();
            }
            holder.project.setText(bean.getProjectName());
            holder.today.setText(bean.getCurrentDay());
            holder.total.setText(bean.getAllDayByProject());
            // Grey text is set only on swipeable rows. Plain rows never need their colors reset
            // because they never share recycled views with swipeable ones.
            if (bean.getYesNoDel().equals("n")) {
                holder.item.setBackgroundColor(Color.WHITE);
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.item.setBackgroundColor(Color.parseColor("#f7f7f7"));
                holder.arrow.setVisibility(View.VISIBLE);
                holder.project.setTextColor(Color.parseColor("#999999"));
                holder.today.setTextColor(Color.parseColor("#999999"));
                holder.total.setTextColor(Color.parseColor("#999999"));
                // The listener is attached again on every bind so that it captures this position's
                // bean, not the bean the recycled view showed before.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDeleteAction(userId, bean);
                    }
                });
            }
            // Returns the slide wrapper for swipeable rows and the inflated layout for plain rows.
            return slideItem == null ? convertView : slideItem;
        }

        /**
         * With no network it shows a toast and sends nothing. Otherwise it posts the project id
         * and user id to the delete endpoint. On success the bean is removed from the adapter's
         * list and the list is refreshed; if the bean is already gone, nothing changes. On failure
         * the server's message is shown.
         */
        protected void doDeleteAction(String userId, final PropertyStatistics bean) {
            if (toCheckNetWorkValid()) {
                    /*销毁楼盘数据*/
                Map<String, String> paramMap = ObjectUtil.newHashMap();
                paramMap.put("projectId", bean.getProjectId());
                paramMap.put("userId", userId);
                HttpUtil.exec("/microShop/v1/delete", paramMap, new RequestListener() {

                    @Override
                    public void requestCallback(RequestResultBean resultInfo) {
                        if (resultInfo.getStatus() == 200) {
                            List<PropertyStatistics> list = adapter.getItems();
                            if (list.remove(bean)) {
                                adapter.refreshItems(list);
                            }
                        } else {
                            toShowToast(resultInfo.getErrorMsg());
                        }
                    }
                });
            }
        }

        class Holder {
            View item;
            TextView project, today, total;
            ImageView arrow;
            View delete;
        }
    }

    private void setChartData(List<String[]> sevenDayList) {
        // The cast holds because generateDataLine builds a LineData; animateX then draws the line
        // in over 1000 ms.
        lineChart.setData((LineData) generateDataLine(sevenDayList));
        // 动画
        lineChart.animateX(1000);
    }

    /**
     * Each element is a pair: item[0] is the value and must parse as a float, and item[1] is a
     * date string. The Entry x value is the list index, so point i lines up with label i. The
     * label is the part after the first dash, so "a-b-c" gives "b-c". A string with no dash stays
     * whole, because indexOf returns -1 and the substring then starts at 0.
     */
    private ChartData generateDataLine(List<String[]> sevenDayList) {
        ArrayList<Entry> e1 = new ArrayList<Entry>();
        ArrayList<String> dateList = new ArrayList<String>();
        for (int i = 0; i < sevenDayList.size(); i++) {
            String[] item = sevenDayList.get(i);
            e1.add(new Entry(Float.valueOf(item[0]), i));
            dateList.add(item[1].substring(item[1].indexOf("-") + 1));
        }

        // One filled white line, with white circles of size 6 at the points.
        LineDataSet d1 = new LineDataSet(e1, "一周活跃值折线图");
        d1.setLineWidth(2.0f);
        d1.setCircleSize(6.0f);
        d1.setCircleColor(Color.parseColor("#ffffff"));
        d1.setColor(Color.parseColor("#ffffff"));
        d1.setDrawFilled(true);
        d1.setDrawShapeEnabled(true);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(d1);

        LineData cd = new LineData(dateList, sets);
        return cd;
    }

    public void toShowToast(String msg) {
        AndroidUtils.showToastMsg(mContext, msg);
    }

    /**
     * Shows a toast and returns false when there is no network, and callers then skip their
     * request.
     */
    public boolean toCheckNetWorkValid() {
        if (!AndroidUtils.isNetworkValid(mContext)) {
            toShowToast("网络不给力");
            return false;
        }
        return true;
    }

    /**
     * Only status 0 and 2 are acted on. Any slide of a row other than the remembered one first
     * shrinks the remembered one. With status 0 the sliding row becomes the remembered one, and
     * the method returns whatever isShrink reported for the old row. With status 2 the row is
     * remembered and true is returned. Every other case returns false.
     */
    @Override
    public boolean onSlide(View view, int status) {
        boolean isOpen = false;
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view && status == 0) {
            if (mLastSlideViewWithStatusOn.isShrink()) {
                mLastSlideViewWithStatusOn.shrink();
                mLastSlideViewWithStatusOn = (SlideView) view;
                isOpen = true;
            } else {
                mLastSlideViewWithStatusOn.shrink();
                mLastSlideViewWithStatusOn = (SlideView) view;
                isOpen = false;
            }

        }

        if (status == 2) {
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }
            mLastSlideViewWithStatusOn = (SlideView) view;
            isOpen = true;
        }

        return isOpen;
    }
}
