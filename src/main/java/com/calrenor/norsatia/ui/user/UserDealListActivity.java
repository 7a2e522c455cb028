/*
 * Shows the signed-in agent's deal records as a paged list, 15 per request, loaded from
 * "/agent/v1/deal_detail". initView wires the reload button and pull-to-refresh to
 * requestInComingList, then asks for the first page. The network callback parses the page into
 * inDataList. refreshList then decides whether this was the last page, replaces or appends the
 * adapter rows, and moves nextPageIndex forward. The fields inDataList, isLastPage and
 * nextPageIndex carry paging state between these calls. Tapping a row opens UserDealDetailActivity
 * with that deal, except for commission sources 2 and 3.
 */
package com.calrenor.norsatia.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.DealModel;
import com.calrenor.norsatia.model.UserModel;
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

public class UserDealListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = UserDealListActivity.class.getSimpleName();

    private PullToRefreshListView ptrListView;

    /**
     * Holds only the page most recently received, not the accumulated rows; the adapter keeps the
     * full list.
     */
    private List<DealModel> inDataList;

    private boolean isLastPage = false;
    /**
     * Page number sent with the next request; 1 means the result replaces the list instead of
     * being appended.
     */
    private int nextPageIndex = 1;
    private static final int PAGE_SIZE = 15;

    private CommissionAdapter adapter = null;

    @Override
    public int getLayout() {
        return R.layout.user_deal_list_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("成交明细");
    }

    @Override
    public void initView() {
        super.initView();

        adapter = new CommissionAdapter(this);

        if (null != btnReLoad) {
            btnReLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the page back to 1 makes refreshList replace the adapter contents
                    // rather than append to them.
                    nextPageIndex = 1;
                    requestInComingList();
                }
            });
        }

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        // Pulling stays off until refreshList sees a full page and switches the mode to BOTH.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Either pull direction requests nextPageIndex, which refreshList has already
                // advanced past the last page shown.
                requestInComingList();
            }
        });
        ptrListView.setOnItemClickListener(this);

        requestInComingList();
    }

    private void requestInComingList() {
        // Every early exit calls onRefreshComplete so a pull gesture's spinner does not keep
        // running.
        if (!toCheckNetWorkValid()) {
            ptrListView.onRefreshComplete();
            showLoadFaildView();
            return;
        }

        // Once a short page has been seen, no further request is sent; the toast tells the user
        // and the current rows stay visible.
        if (isLastPage) {
            ptrListView.onRefreshComplete();
            toShowToast("亲，已经最后一页啦");

            showOnlyView(ptrListView);

            return;
        }

        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("page", "" + nextPageIndex);
        paramMap.put("size", "" + PAGE_SIZE);

        HttpUtil.exec("/agent/v1/deal_detail", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                // Runs for success and failure alike, ending any pull indicator before the result
                // is handled.
                ptrListView.onRefreshComplete();

                int status = resultInfo.getStatus();
                if (status == 200) {
                    // The response data is a JSON array; each element becomes a DealModel.
                    inDataList = JSON.parseArray(resultInfo.getData(), DealModel.class);
                    refreshList();
                } else {
                    toShowToast(resultInfo.getErrorMsg());
                    showLoadFaildView();
                }
            }
        });

        // The full loading view is shown only for the first page; later pages rely on the pull
        // indicator, and the list stays on screen.
        if (nextPageIndex == 1) {
            showLoadingView();
        }
    }

    private void refreshList() {
        // An empty result shows the no-data view only on page 1; on a later page the rows already
        // shown are kept as they are.
        if (null == inDataList || inDataList.size() == 0) {
            if (nextPageIndex == 1) {
                showNoDataView();
            }
            return;
        }

        // A page shorter than PAGE_SIZE marks the end. For example, 7 rows stops paging, while
        // exactly 15 rows keeps it open, so the next pull fetches a page that may come back empty.
        if (inDataList.size() < PAGE_SIZE) {
            isLastPage = true;
            ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            isLastPage = false;
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (nextPageIndex == 1) {
            adapter.initItems(inDataList);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.appendItem(inDataList);
        }

        // The page number advances only while more pages may exist, so a final short page is never
        // asked for twice.
        if (!isLastPage) {
            nextPageIndex += 1;
        }

        showOnlyView(ptrListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions reported by the pull-to-refresh list are one higher than the adapter's
        // indices, hence position-1.
        DealModel dealModel = adapter.getItem(position-1);
        // Sources 2 and 3 are downline rewards; setDis hides the arrow for them, and here they do
        // nothing when tapped.
        if (dealModel.getCommissionSource() == 2 || dealModel.getCommissionSource() == 3){
            return;
        }

        uMengOnEvent("click_deal_process");

        Intent intent = new Intent(this, UserDealDetailActivity.class);
        Bundle bundle = new Bundle();
        // The deal travels serialized inside a Bundle stored under "deal", so the detail screen
        // must unwrap that bundle to reach "model".
        bundle.putSerializable("model", dealModel);
        intent.putExtra("deal", bundle);
        startActivity(intent);
    }

    final class CommissionAdapter extends WlBaseAdapter<DealModel> {

        private Context context;

        public CommissionAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Rows are reused; views are found once and kept in a Holder tagged on the row.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.commission_list_item, null);
                holder = new Holder();
                holder.commissionImg = (ImageView) convertView.findViewById(R.id.commission_img);
                holder.commissionTime = (TextView) convertView.findViewById(R.id.commission_time);
                holder.commissionContent = (TextView) convertView.findViewById(R.id.commission_content);
                holder.commission_arrow_img = (ImageView) convertView.findViewById(R.id.commission_arrow_img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            DealModel item = getItem(position);
            // A record with both a create time and a pay time counts as paid: it gets the "已"
            // (already) wording. Otherwise it uses "将" (will).
            if (item.getCreateTime() != null && item.getPayTime() != null) {
                holder.commissionImg.setImageResource(R.drawable.ic_deal_commissioned);
                setDis(holder, item, "已");
            } else {
                holder.commissionImg.setImageResource(R.drawable.ic_deal_uncommission);
                setDis(holder, item, "将");
            }
            // The time shown is the signing time, not the create or pay time tested above.
            holder.commissionTime.setText(CommonUtil.DateToString(item.getQianyueTime()));
            return convertView;
        }

        /**
         * Builds the row text from the user's agent type and the record's commission source. tense is
         * the verb put into the sentence, and spaces are stripped from the final text.
         */
        private void setDis(Holder holder, DealModel model, String tense) {
            String des = "";
            // With no user info in the application, des stays empty and the row shows no text.
            UserModel userModel = getWlApplication().getUserInfo();
            if (userModel != null) {
                // Agent type 1 credits the brokerage company with the money; type 2 credits the
                // agent and depends on the commission source.
                if (userModel.getAgentType() ==1) {
                    des = "您的客户" + model.getCustName() + model.getCustPhone()
                            + "交易完成，您所在的经纪公司" + tense + "获得" + model.getMoney() + "元佣金奖励";
                } else if (userModel.getAgentType() ==2) {

                    if (model.getCommissionSource() ==1) {

                        des = "您的客户" + model.getCustName() + model.getCustPhone()
                                + "交易完成，您" + tense + "获得" + model.getMoney() + "元宝";
                        // The arrow is shown only for source 1, the only source that onItemClick
                        // opens.
                        holder.commission_arrow_img.setVisibility(View.VISIBLE);

                    } else if (model.getCommissionSource() == 2) {

                        des = "您的下线" + model.getCustName() + "的客户交易完成，您" + tense + "获得"
                                + model.getMoney() + "元宝";
                        holder.commission_arrow_img.setVisibility(View.INVISIBLE);

                    } else if (model.getCommissionSource() == 3) {

                        des = "您的二级下线的客户交易完成，您" + tense + "获得" + model.getMoney() + "元宝";
                        holder.commission_arrow_img.setVisibility(View.INVISIBLE);

                    }
                }
            }

            holder.commissionContent.setText(des.replace(" ", ""));
        }


        /**
         * Caches the four row views between getView calls for the same recycled row.
         */
        class Holder {
            ImageView commissionImg;
            TextView commissionTime;
            TextView commissionContent;
            ImageView commission_arrow_img;
        }
    }

}
