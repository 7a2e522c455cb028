/*
 * Shows a paged list of the user's reported customers, fetched from
 * "/customer/v1/my_cust_bao_bei_list" with the filter fields that initRequestParams writes into
 * the request. Each parsed response is also stored in FileCacheManager, and getCacheData reads it
 * back when there is no fresh data. Picking a filter in a ListFilterDialog updates the matching
 * field and calls reLoadData. The row buttons post to the recommend or visit endpoint, remove the
 * row on success and then ask the host activity to refresh its data. A Timer ticks every 3 seconds
 * through a Handler that counts down each item's time and stops itself once no item has time left.
 * onAttach must run before initView, because initView reads the property name that onAttach copies
 * from the host.
 */
package com.calrenor.norsatia.ui.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CustomerAdapter;
import com.calrenor.norsatia.bean.CustomerTag;
import com.calrenor.norsatia.dialog.ListFilterDialog;
import com.calrenor.norsatia.dialog.NewCustomerGuideDialog;
import com.calrenor.norsatia.dialog.PurposeCustomerGuideDialog;
import com.calrenor.norsatia.event.CustomerEvent;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.PropertyModel;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.calrenor.norsatia.util.GuideUtils;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新客户
 *
 */
public class NewCustomerFragment extends BaseListFragment<CustomerModel> {
    /**
     * These are created lazily by startTimer and set back to null by stopTimer. Both must be
     * replaced together: java.util.Timer refuses to schedule on a cancelled timer, and it refuses
     * a task that is cancelled or already scheduled.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;

    private View filter1, filter2, filter3;
    private View l_tip;
    private TextView filter1Txt, filter2Txt, filter3Txt;
    private ImageView filter1Img, filter2Img, filter3Img;

    /**
     * This is true when "全部客户" (position 0) is chosen and false otherwise. initRequestParams sends
     * it as the string "true" or "false" under weiShopFlag.
     */
    private boolean type = true;
    /**
     * Holds the project id that is sent as projectId, and an empty string means all projects.
     * onAttach seeds it from the host activity, and the property dialog replaces it.
     */
    private String property = "";
    /**
     * Starts empty. Only the status dialog sets it, to one of the fixed codes.
     */
    private String status = "";

    /**
     * Each of these holds the filter label as it was when its dialog opened. A pick equal to it is
     * ignored, so reselecting the current option does not trigger a reload.
     */
    private String typeStr;
    private String propertyStr;
    private String statusStr;
    private View filterLay;

    /**
     * Copied from the host in onAttach. When it is not empty it replaces the default "楼盘" label of
     * the second filter.
     */
    private String propertyName = "";

    private OnOperatorListener listener;
    private GuideUtils guideUtils;

    public interface OnOperatorListener {
        void refreshPurposeData();
    }

    /**
     * Casts the activity to CustomersActivity to read the preselected project, then casts it to
     * OnOperatorListener. A host without that interface fails here with a ClassCastException that
     * names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        propertyName = ((CustomersActivity) activity).propertyName;
        property = ((CustomersActivity) activity).propertyId;
        LogUtil.d("propertyId : " + property + ", propertyName : " + propertyName);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnOperatorListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.customer_new_fragment;
    }

    /**
     * The adapter is built with this fragment as its click handler, so the row buttons come back
     * to onClick below. The adapter is assigned before super.initView() runs.
     */
    @Override
    public void initView() {
        l_tip = curView.findViewById(R.id.l_tip);
        filterLay = curView.findViewById(R.id.filter_lay);
        filter1 = curView.findViewById(R.id.filter_type_1);
        filter1Txt = (TextView) curView.findViewById(R.id.filter_type_1_txt);
        filter1Img = (ImageView) curView.findViewById(R.id.filter_type_1_img);
        filter1.setOnClickListener(filterListener);
        filter1Txt.setText("全部客户");

        filter2 = curView.findViewById(R.id.filter_type_2);
        filter2Txt = (TextView) curView.findViewById(R.id.filter_type_2_txt);
        filter2Img = (ImageView) curView.findViewById(R.id.filter_type_2_img);
        filter2.setOnClickListener(filterListener);
        filter2Txt.setText("楼盘");
        // The label falls back to "楼盘" when the host passed no property name; otherwise it shows
        // that name.
        if (TextUtils.isEmpty(propertyName)) {

            filter2Txt.setText("楼盘");
        } else {
            filter2Txt.setText(propertyName);
        }

        // The third filter is hidden, and no click listener is attached to it here, so requests
        // keep sending whatever status holds, which starts as an empty string.
        filter3 = curView.findViewById(R.id.filter_type_3);
        filter3Txt = (TextView) curView.findViewById(R.id.filter_type_3_txt);
        filter3Img = (ImageView) curView.findViewById(R.id.filter_type_3_img);
        filter3Txt.setText("报备");
        filter3.setVisibility(View.GONE);
        filter3Img.setVisibility(View.GONE);
        filter3Txt.setVisibility(View.GONE);

        curView.findViewById(R.id.divider).setVisibility(View.GONE);

        adapter = new CustomerAdapter(mContext, this);
        super.initView();

        // 没有数据时的图片
        setNodataImage(R.drawable.icon_nocustomer, "您还没有报备过客户，努力报备财源滚滚");
        // A transparent cache-color hint and a transparent selector keep the list from drawing a
        // solid colour behind rows while scrolling or pressing.
        mPullToRefreshListView.getRefreshableView().setCacheColorHint(Color.parseColor("#00000000"));
        mPullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);

    }

    /**
     * Each row button carries a CustomerTag that holds the customer and its list index. The left
     * button recommends the customer and the right button starts a visit.
     */
    @Override
    public void onClick(View view) {
        LogUtil.i("2222222222");
        switch (view.getId()) {
            case R.id.l_btnleft: {
                recommonedCustomer((CustomerTag) view.getTag());
                break;
            }
            case R.id.l_btnright: {
                lookCustomer((CustomerTag) view.getTag());
                break;
            }
            default:

                break;
        }

    }

    /**
     * The map is rebuilt on every call, so each request carries the current page and filter
     * values. For example, page 2 with all customers gives pageNumber "2" and weiShopFlag "true".
     */
    @Override
    public void initRequestParams() {
        url = "/customer/v1/my_cust_bao_bei_list";
        paramMap = ObjectUtil.newHashMap();
        paramMap.put("pageSize", "" + CommonConfig.PAGESIZE);
        paramMap.put("pageNumber", "" + pageindex);
        paramMap.put("weiShopFlag", "" + type);
        paramMap.put("projectId", property);
        paramMap.put("status", status);
    }

    /**
     * Returns the JSON last stored by parseStringToList. Every page is written under the same key,
     * so the cache holds only the most recently fetched page. With no cached string it falls back
     * to the base implementation.
     */
    @Override
    public List<CustomerModel> getCacheData() {
        String cacheString = FileCacheManager.getInstance(mContext).getJsonString("yixiang_customer_key");
        return !TextUtils.isEmpty(cacheString) ? JSON.parseArray(cacheString, CustomerModel.class) : super.getCacheData();
    }

    @Override
    public List<CustomerModel> parseStringToList(String result) {
        FileCacheManager.getInstance(mContext).putJsonString("yixiang_customer_key", result);
        return JSON.parseArray(result, CustomerModel.class);
    }

    /**
     * The data string goes through parseStringToList, so every successful response also overwrites
     * the cache.
     */
    @Override
    public List<CustomerModel> parseResultToList(RequestResultBean resultInfo) {
        String data = resultInfo.getData();
        List<CustomerModel> customers = parseStringToList(data);
        return customers;
    }

    /**
     * After the base refresh, a dismiss listener on the purpose guide sets its guide key to true.
     * Only when the new list has at least one item does it also register a listener on the
     * new-customer guide, which sets that guide's own key.
     */
    @Override
    protected void refreshList(final List<CustomerModel> newlist) {
        super.refreshList(newlist);

        guideUtils = GuideUtils.getInstance(mContext);
        PurposeCustomerGuideDialog pGuideDialog = PurposeCustomerGuideDialog.getInstance(mContext);
        LogUtil.i("niu", "key : " + guideUtils.getBoolean("guide_intent_customer_list_key", false));
        if (isResumed() && !guideUtils.getBoolean("guide_intent_customer_list_key", false)) {
        }
        pGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                guideUtils.setBoolean("guide_intent_customer_list_key", true);

                if (newlist != null && newlist.size() != 0) {
                    NewCustomerGuideDialog nGuideDialog = NewCustomerGuideDialog.getInstance(mContext);
                    boolean isGuide = guideUtils.getBoolean("guide_new_customer_list_key", false);
                    if (!isGuide) {
                    }

                    nGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            guideUtils.setBoolean("guide_new_customer_list_key", true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the detail screen unless the device is offline. The adapter item is taken at position
     * - 1, so a click at position 1 maps to the first customer. The receiver must unwrap the
     * "cusBean" bundle and then read "customer" from it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (noNetWorkPrompt()) {
            return;
        }
        Intent intent = new Intent(mContext, CustomerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", adapter.getItem(position - 1));
        intent.putExtra("cusBean", bundle);
        startActivity(intent);
    }

    //监听用户是否有报备
    public void onEventMainThread(CustomerEvent event) {
        pageindex = 1;
        getListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On success it removes the row at the index stored in the tag, so that index must still match
     * the adapter list when the response arrives. The host is notified whether the request
     * succeeds or fails.
     */
    private void lookCustomer(final CustomerTag tag) {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("id", "" + tag.getCustomer().getId());
        HttpUtil.exec("/customer/v1/faQi_daiKan", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                if (resultInfo.getStatus() == 200) {
                    uMengOnEvent("click_launch_visit");
                    AndroidUtils.showToastMsg(mContext, "发起带看成功");
                    adapter.getItems().remove(tag.getPosition());
                    adapter.notifyDataSetChanged();
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
                if (listener != null) {
                    listener.refreshPurposeData();
                }
            }
        });
    }


    /**
     * The Handler is bound to the looper of the thread that creates the fragment, so the countdown
     * runs there rather than on the Timer thread. Each tick takes 3 from every positive time, for
     * example 7, then 4, then 1, then -2. On the next tick no item is positive, so the timer
     * stops.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            List<CustomerModel> customers = adapter.getItems();
            boolean isrefresh = false;
            if (customers != null && customers.size() > 0) {
                for (CustomerModel customerBean : customers) {
                    long times = customerBean.getTime();
                    if (times > 0) {
                        isrefresh = true;
                        customerBean.setTime(times - 3);
                    }
                }
            }

            if (isrefresh) {
                adapter.refreshItems(customers);
            } else {
                stopTimer();
            }
        }

        ;
    };

    /**
     * Used only to hide the tip 3500 ms after a successful recommendation.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            l_tip.setVisibility(View.GONE);
        }
    };

    // 推荐客户
    private void recommonedCustomer(final CustomerTag tag) {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("customerId", "" + tag.getCustomer().getId());
        HttpUtil.exec("/customer/v1/recommend", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                if (resultInfo.getStatus() == 200) {
                    uMengOnEvent("click_push_clients");
                    AndroidUtils.showToastMsg(mContext, "成功推荐客户");
                    adapter.getItems().remove(tag.getPosition());
                    adapter.notifyDataSetChanged();
                    l_tip.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(mHide, 3500);
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
                if (listener != null) {
                    listener.refreshPurposeData();
                }
            }
        });
    }


    /**
     * Stopping first keeps repeated calls from stacking timers. stopTimer nulls both fields, so
     * startTimer then builds a fresh Timer and task, and it only does so when the list has items.
     */
    @Override
    protected void refreshEverySecond() {
        stopTimer();
        List<CustomerModel> customers = adapter.getItems();
        if (customers != null && customers.size() > 0) {
            startTimer();
        }
    }

    /**
     * Stops the timer before the view goes away, because the ticks keep changing adapter items.
     */
    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }


    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // The first tick fires at once, and later ticks follow every 3000 ms on the Timer's
        // background thread. The task only sends a message so that the data change happens on the
        // Handler's thread.
        mTimer.schedule(mTimerTask, 0, 3000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Returns true after showing a toast when there is no usable network, and false otherwise.
     */
    private boolean noNetWorkPrompt() {
        if (AndroidUtils.isNetworkValid(mContext)) {
            return false;
        }
        AndroidUtils.showToastMsg(mContext, "亲，网络不给力哟，请先检查你的网络");
        return true;
    }

    private View.OnClickListener filterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.filter_type_1:
                    showCustomerTypeDialog();
                    break;
                case R.id.filter_type_2:
                    getProjects();
                    break;
                case R.id.filter_type_3:
                    showStatusDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Position 0 sets type to true, and any other pick sets it to false. This dialog is shown
     * through the activity's fragment manager, while the other dialogs use the child fragment
     * manager.
     */
    private void showCustomerTypeDialog() {

        List<String> list = new ArrayList<>();
        list.add("全部客户");
        list.add("报名客户");

        typeStr = filter1Txt.getText().toString();

        ListFilterDialog dialog = new ListFilterDialog(mContext, list, typeStr, 1, 2);
        dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {

            @Override
            public void doClick(String name, int position) {
                if (!name.equals(typeStr)) {

                    filter1Txt.setText(name);
                    type = position == 0;
                    reLoadData();
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "type");
    }

    /**
     * "所有楼盘" is placed first, so position 0 clears the project filter and position n maps to
     * projects[n - 1]. For example, position 2 selects projects.get(1).
     */
    private void showPropertyDialog(final List<PropertyModel> projects) {
        List<String> list = new ArrayList<>();
        list.add("所有楼盘");
        for (PropertyModel bean : projects) {
            list.add(bean.getName());
        }

        propertyStr = filter2Txt.getText().toString();

        ListFilterDialog dialog = new ListFilterDialog(mContext, list, propertyStr, 2, 2);
        dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {

            @Override
            public void doClick(String name, int position) {
                if (!name.equals(propertyStr)) {
                    filter2Txt.setText(name);
                    property = position != 0 ? "" + projects.get(position - 1).getId() : "";
                    reLoadData();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "property");
    }

    /**
     * The request sends no parameters. The dialog opens only when the parsed list is non-empty, so
     * a null or empty result does nothing, while a failed status shows the error message.
     */
    private void getProjects() {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/project/v1/cust_project_list", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {
                    String s = resultInfo.getData();
                    List<PropertyModel> projects = JSON.parseArray(s, PropertyModel.class);
                    if (projects != null && projects.size() > 0) {
                        showPropertyDialog(projects);
                    }
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    /**
     * Positions 0 to 5 map to fixed status codes, with the last entry, "所有", at position 5. A
     * position outside that range would leave status unchanged but still reload.
     */
    private void showStatusDialog() {

        List<String> list = new ArrayList<>();
        list.add("抢客");
        list.add("接受");
        list.add("带看");
        list.add("到访");
        list.add("认购");
        list.add("所有");

        statusStr = filter3Txt.getText().toString();

        ListFilterDialog dialog = new ListFilterDialog(mContext, list, statusStr, 3, 2);
        dialog.setOnItemListener(new ListFilterDialog.OnItemListener() {

            @Override
            public void doClick(String name, int position) {
                if (!name.equals(statusStr)) {

                    filter3Txt.setText(name);

                    if (position == 0) {
                        status = "2";
                    } else if (position == 1) {
                        status = "3";
                    } else if (position == 2) {
                        status = "4";
                    } else if (position == 3) {
                        status = "7";
                    } else if (position == 4) {
                        status = "10";
                    } else if (position == 5) {
                        status = "1";
                    }
                    reLoadData();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "status");
    }
}
