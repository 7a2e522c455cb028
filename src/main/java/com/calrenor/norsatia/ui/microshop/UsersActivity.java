/*
 * Shows the people checked in for one project as a paged pull-to-refresh list, under a header of
 * today's and overall check-in, visit and conversion figures. The project id and name come from
 * intent extras in initTitle. initRequestParams builds the paged statistics request from them, and
 * the export dialog uses them too. Each parsed response refreshes the header figures and supplies
 * the list rows. Tapping a phone field opens a call dialog, and the title-bar icon opens a dialog
 * that mails the project's data to an address the user types.
 */
package com.calrenor.norsatia.ui.microshop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CheckInUserAdapter;
import com.calrenor.norsatia.bean.CheckinUserBean;
import com.calrenor.norsatia.bean.DialogBean;
import com.calrenor.norsatia.bean.StatisticBean;
import com.calrenor.norsatia.dialog.CommonDialog;
import com.calrenor.norsatia.dialog.SendEmailDialog;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.ui.base.BaseListActivity;
import com.norsatia.core.config.CommonConfig;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * 带班签到的人页面
 *
 */
public class UsersActivity extends BaseListActivity<CheckinUserBean> {

    private String uid;
    private String pid;
    private String pname;

    /**
     * Header TextViews, found in initView and filled on every response by parseResultToList. Each
     * is null until initView has run.
     */
    private TextView txt_checkin_count_today;
    private TextView txt_visit_count_today;
    private TextView txt_trans_rate_today;
    private TextView txt_checkin_count_total;
    private TextView txt_visit_count_total;
    private TextView txt_trans_rate_total;

    @Override
    public int getLayout() {
        return R.layout.checkin_user_layout;
    }

    @Override
    public void initTitle() {

        // The extras are read before super.initTitle so that pid and pname are already set when
        // the title text is written just below.
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            pid = intent.getStringExtra("pid");
            pname = intent.getStringExtra("pname");
        }
        super.initTitle();

        txtTitle.setText(pname);

        // The right-hand title icon is the export button. onClickListener sends its clicks (id
        // imgRight) to showSendEmailDialog.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.icon_export);
    }

    @Override
    public void initView() {

        // The adapter is assigned before super.initView, so the base class's setup runs with this
        // adapter already in place.
        adapter = new CheckInUserAdapter(mContext);
        super.initView();

        View header = LayoutInflater.from(mContext).inflate(R.layout.header_statistics_users_view, null);
        txt_checkin_count_today = UIUtils.findView(header, R.id.txt_checkin_count_today);
        txt_visit_count_today = UIUtils.findView(header, R.id.txt_visit_count_today);
        txt_trans_rate_today = UIUtils.findView(header, R.id.txt_trans_rate_today);

        txt_checkin_count_total = UIUtils.findView(header, R.id.txt_checkin_count_total);
        txt_visit_count_total = UIUtils.findView(header, R.id.txt_visit_count_total);
        txt_trans_rate_total = UIUtils.findView(header, R.id.txt_trans_rate_total);

        // The statistics header goes above the list rows as a list header, so it scrolls with
        // them.
        mPullToRefreshListView.getRefreshableView().addHeaderView(header);
    }

    @Override
    public void initRequestParams() {
        url = "/microShop/v1/registrationStatisticsAndVisitorLogs";
        paramMap = ObjectUtil.newHashMap();

        // Every parameter is sent as a String. pageindex comes from the base class, so each page
        // request carries the current page number together with the fixed page size.
        paramMap.put("projectId", pid);
        paramMap.put("projectName", pname);
        paramMap.put("pageSize", CommonConfig.PAGESIZE + "");
        paramMap.put("pageNumber", pageindex + "");
    }

    @Override
    public List<CheckinUserBean> parseStringToList(String result) {

        return null;
    }

    @Override
    public List<CheckinUserBean> parseResultToList(RequestResultBean resultInfo) {

        String result = resultInfo.getData();
        // The response data is one object, not an array. It holds the header counts and the row
        // list (listAndDet) together.
        StatisticBean bean = JSON.parseObject(result, StatisticBean.class);
        // Setting the header here means each page load overwrites the figures with those from the
        // latest response.
        txt_checkin_count_today.setText(bean.oneDayTotal);
        txt_visit_count_today.setText(bean.projectOneDayLogs);
        txt_trans_rate_today.setText(bean.oneDayConversionRate);

        txt_checkin_count_total.setText(bean.total);
        txt_visit_count_total.setText(bean.projectAllLogs);
        txt_trans_rate_total.setText(bean.totalConversionRate);

        return bean.listAndDet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickListener(View view) {
        // Views are told apart by id. Any id not handled here goes to the base class's handler.
        switch (view.getId()) {

            case R.id.txt_phone:
                // The clicked phone view's tag is read as the number to call.
                showCallPhoneDialog((String) view.getTag());
                break;
            case R.id.imgRight:
                showSendEmailDialog();
                break;

            default:
                super.onClickListener(view);
                break;
        }
    }

    private void showCallPhoneDialog(final String phone) {

        // A null or empty number returns at once, so no dialog is shown.
        if (TextUtils.isEmpty(phone))
            return;

        NorsatiaDailog dialog = NorsatiaDailog.newInstance(phone, "呼叫");
        dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
            @Override
            public void OnBtnClickCallback(View v) {
                // The event is logged only when the user confirms, just before the call is placed.
                uMengOnEvent("click_phone");
                AndroidUtils.call(mContext, phone);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_bind_project");

    }
    private void showSendEmailDialog() {

        final SendEmailDialog sm  = SendEmailDialog.getInstance(true, "导出" + pname + "楼盘数据", "",
                true, "发送邮件", "");
        sm.setOnConfirmListener(new CommonDialog.OnCustomerDialogListener() {
            @Override
            public void doAction(DialogBean dialogBean) {
                String newEmailAddr = dialogBean.getContent();
                LogUtil.i("email:" + newEmailAddr);
                // An invalid address shows a toast and returns before the dismiss below, so the
                // dialog stays open and the user can correct the input.
                if (!RegexUtil.isEmail(newEmailAddr)) {
                    toShowToast("邮件格式不对");
                    return;
                }
                sendEmail(newEmailAddr);
                // dismissAllowingStateLoss still closes the dialog when the activity's state has
                // already been saved, where a plain dismiss would throw.
                sm.dismissAllowingStateLoss();
            }
        });
        sm.show(getSupportFragmentManager(),"send email");
    }

    private void  sendEmail(final String email) {
        // The sender's id is the "staffId" preference. If it was never stored, an empty string is
        // sent.
        String userId = SharePreferenceUtil.getInstance(mContext).getString("staffId", "");
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("userId", userId);
        paramMap.put("projectId", pid);
        paramMap.put("emails", email);
        HttpUtil.exec("/microShop/v1/sendEmail", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {

                // Only status 200 counts as success, and the toast then includes the address. Any
                // other status shows the server's error message.
                if (resultInfo.getStatus() == 200) {
                    AndroidUtils.showToastMsg(mContext, "楼盘统计数据已成功发送到您的"+email+"邮箱");
                    return;
                }
                AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
            }
        });
    }

}
