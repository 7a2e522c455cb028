/*
 * Hosts the micro-shop screen: a two-page pager holding the check-in statistics fragment and the
 * visit statistics fragment, kept in step with a two-button radio group. Checking a button selects
 * its page and selecting a page checks its button, which pairs page 0 with rbtnLeft and page 1
 * with rbtnRight. The imgRight button opens a dialog that asks for an address. RegexUtil checks
 * the address, and sendEmail then posts it with the stored staff id and toasts the result.
 * getEmails fills emails, which showHistoryEmailDialog passes to its dialog.
 */
package com.calrenor.norsatia.ui.microshop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.DialogBean;
import com.calrenor.norsatia.dialog.CommonDialog;
import com.calrenor.norsatia.dialog.HistoryEmailDialog;
import com.calrenor.norsatia.dialog.SendEmailDialog;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.HackyViewPager;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微店
 */
public class IndexActivity extends BaseActivity {

    private RadioGroup rgroup;

    private RadioButton rLeft;

    private RadioButton rRight;

    public final static int REQUEST_CITY_CODE = 100;

    private HackyViewPager vpMain;

    private ThePageAdapter adapter;

    /**
     * Null until getEmails gets a 200 response; after that it holds the list parsed from the
     * response data.
     */
    private List<String> emails;

    @Override
    public int getLayout() {
        return R.layout.micro_shop_index_layout;
    }

    @Override
    public void initView() {
        super.initView();
        rLeft = (RadioButton) findViewById(R.id.rbtnLeft);
        rRight = (RadioButton) findViewById(R.id.rbtnRight);
        rgroup = (RadioGroup) findViewById(R.id.radioGroup1);
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rbtnLeft:
                        vpMain.setCurrentItem(0);
                        break;
                    case R.id.rbtnRight:
                        vpMain.setCurrentItem(1);
                        break;
                }
            }
        });

        // vpMain is assigned after the radio listener is registered, which works because that
        // listener runs only on later check changes.
        vpMain = (HackyViewPager) findViewById(R.id.vpMain);

        vpMain.setLocked(true);
        adapter = new ThePageAdapter(getSupportFragmentManager());
        vpMain.setAdapter(adapter);
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {

                // Page 0 checks the left button and every other page checks the right one.
                if (position == 0) {
                    rLeft.setChecked(true);
                } else {
                    rRight.setChecked(true);
                }
            }
        });

        // Starts on the check-in page.
        vpMain.setCurrentItem(0);
    }

    @Override
    public void onClickListener(View v) {
        // Only imgRight is handled here; every other click goes to the base class.
        switch (v.getId()) {
            case R.id.imgRight:
                showSendEmailDialog();
                break;
            default:
                super.onClickListener(v);
        }
    }

    public class ThePageAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        /**
         * Both fragments are created once, when the adapter is built, in the order that matches
         * the radio buttons; getItem returns these same instances.
         */
        public ThePageAdapter(FragmentManager fm) {
            super(fm);

            mFragments.add(new CheckInDataFragment());
            mFragments.add(new VisitDataFragment());
        }

        public int getCount() {
            return mFragments.size();
        }

        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Posts an empty userId. On success emails is replaced by the data parsed as a JSON array of
     * strings. On failure the error is shown and the old list is kept.
     */
    private void getEmails() {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("userId", "");

        HttpUtil.exec("/microShop/v1/queryEmailList", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {
                    emails = new ArrayList<String>();
                    String result = resultInfo.getData();
                    emails = JSON.parseArray(result, String.class);
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    /**
     * Posts an empty userId and email; only a failure is reported, as a toast.
     */
    private void addEmail() {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("userId", "");
        paramMap.put("email", "");

        HttpUtil.exec("/microShop/v1/addEmail", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() != 200) {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void showSendEmailDialog() {
        // The dialog stays open after an invalid address so it can be corrected. Only a valid
        // address is sent, and then the dialog is dismissed with state loss allowed, so the
        // dismiss still goes through after the activity has saved its state.
        final SendEmailDialog sm = SendEmailDialog.getInstance(true, "导出所有楼盘数据", "", true, "发送邮件", "");
        sm.setOnConfirmListener(new CommonDialog.OnCustomerDialogListener() {
            @Override
            public void doAction(DialogBean dialogBean) {
                String newEmailAddr = dialogBean.getContent();
                LogUtil.i("email:" + newEmailAddr);
                if (!RegexUtil.isEmail(newEmailAddr)) {
                    toShowToast("邮件格式不对");
                } else {
                    sendEmail(newEmailAddr);
                    sm.dismissAllowingStateLoss();
                }
            }
        });
        sm.show(getSupportFragmentManager(), "send email");
    }

    /**
     * The single address goes in the "emails" parameter together with the staff id from
     * preferences, and the success toast names that address.
     */
    private void sendEmail(final String email) {
        String userId = SharePreferenceUtil.getInstance(mContext).getString("staffId", "");
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("userId", userId);
        paramMap.put("emails", email);

        HttpUtil.exec("/microShop/v1/sendEmail", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {
                    AndroidUtils.showToastMsg(mContext, "楼盘统计数据已成功发送到您的" + email + "邮箱");
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    private void showHistoryEmailDialog() {
        // Passes emails as it stands, which is null before any successful getEmails; confirming
        // only closes the dialog.
        final HistoryEmailDialog he = HistoryEmailDialog.getInstance(true, "选择发送邮箱", emails, true, "新增邮箱", "");
        he.setOnConfirmListener(new CommonDialog.OnCustomerDialogListener() {
            @Override
            public void doAction(DialogBean dialogBean) {
                he.dismissAllowingStateLoss();
            }
        });
        he.show(getSupportFragmentManager(), "history email");
    }
}
