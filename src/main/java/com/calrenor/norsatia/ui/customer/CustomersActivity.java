/*
 * Shows customers on two ViewPager pages from CustomerPageAdapter, with a two-button RadioGroup
 * kept in step with the pager both ways. The opening page comes from the "curIndex" extra, and
 * propertyId and propertyName are read into public fields. A RefreshReceiver for the "refresh"
 * action lives from onCreate to onDestroy; both that broadcast and NewCustomerFragment's operator
 * callback reload page 0, treated as a PurposeCustomerFragment. A phone icon click offers to call
 * the number in the view's tag, and the right title icon opens SearchCustomerActivity.
 */
package com.calrenor.norsatia.ui.customer;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.CustomerPageAdapter;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.user.RefreshReceiver;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

/**
 * 客户列表
 *
 */
public class CustomersActivity extends BaseActivity implements
        NewCustomerFragment.OnOperatorListener, RefreshReceiver.DoRefreshListener {
    private ViewPager vpMain;
    private RadioGroup rgroup;
    private RadioButton rLeft, rRight;
    /**
     * Page index from the "curIndex" extra, 0 when the extra is absent.
     */
    private int curItem = 0;

    private RefreshReceiver receiver;
    private CustomerPageAdapter adapter;
    /**
     * These "" defaults are overwritten in initView, and getStringExtra returns null when the
     * extra is absent.
     */
    public String propertyId = "";
    public String propertyName = "";

    @Override
    public int getLayout() {
        return R.layout.customers_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        imgLeft.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.icon_search_menu);

    }

    // 接收刷新广播，刷新意向客户列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new RefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter("refresh");
        // Registered in onCreate and paired with unregisterReceiver in onDestroy, so the receiver
        // does not outlive the activity.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void initView() {
        super.initView();
        vpMain = (ViewPager) findViewById(R.id.vpMain);

        rgroup = (RadioGroup) findViewById(R.id.radioGroup1);
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio button to page; onPageSelected below maps page back to radio button, so
                // either control moves the other.
                switch (checkedId) {
                    case R.id.rbtnLeft:
                        vpMain.setCurrentItem(0);
                        break;
                    case R.id.rbtnRight:
                        vpMain.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });

        rLeft = (RadioButton) findViewById(R.id.rbtnLeft);
        rRight = (RadioButton) findViewById(R.id.rbtnRight);

        adapter = new CustomerPageAdapter(getSupportFragmentManager());
        vpMain.setAdapter(adapter);
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so every position other than 0 checks the right button.
                if (position == 0) {
                    rLeft.setChecked(true);
                } else {
                    rRight.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        curItem = getIntent().getIntExtra("curIndex", 0);

        propertyId = getIntent().getStringExtra("propertyId");
        propertyName = getIntent().getStringExtra("propertyName");
        LogUtil.d("tab ==>> " + curItem + ", propertyId : " + propertyId
                + ", propertyName : " + propertyName);
        // When the page changes this fires onPageSelected, which checks the matching radio button.
        vpMain.setCurrentItem(curItem);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.imgTel:
                // The tag is cast to String; a null or empty tag makes showCallPhoneDialog return
                // without showing anything.
                showCallPhoneDialog((String) v.getTag());

                break;
            case R.id.imgRight:
                startActivity(new Intent(mContext, SearchCustomerActivity.class));
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    private void showCallPhoneDialog(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        NorsatiaDailog dlog = NorsatiaDailog.newInstance(phone, "呼叫");

        dlog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {

            @Override
            public void OnBtnClickCallback(View buttonView) {
                // Dialling only happens when the dialog's button is pressed, not when the dialog
                // opens.
                AndroidUtils.call(mContext, phone);
            }
        });
        dlog.show(getSupportFragmentManager(), "dialog_bind_project");
    }

    @Override
    public void refreshPurposeData() {
        // Assumes the adapter's item 0 is a PurposeCustomerFragment; any other type there makes
        // the cast throw.
        PurposeCustomerFragment fragment = (PurposeCustomerFragment) adapter
                .getItem(0);
        fragment.refreshCustomerData();
    }

    @Override
    public void doRefresh() {
        // The broadcast path reuses the same refresh as the fragment callback.
        refreshPurposeData();

    }

}
