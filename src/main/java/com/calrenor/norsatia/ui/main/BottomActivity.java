/*
 * Hosts the app's four main screens as tabs, each one an embedded activity. onCreate first sends
 * users who are not logged in to login. It then reads the start tab and customer-screen extras,
 * builds the tab intents and tabs, and sets up a floating action menu. It also fetches the user
 * profile and asks the server whether a password is set. onStart checks for an app update through
 * the Umeng agent, onResume runs the lock check, and a back press exits only when it is repeated
 * within 4 seconds.
 */
package com.calrenor.norsatia.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.ActivityUtils;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomerOperatorActivity;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.property.PropertyActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.SetPasswordActivity;
import com.calrenor.norsatia.ui.user.UserInfoActivity;
import com.calrenor.norsatia.widget.pathmenu.PathMenuLayout;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.io.File;
import java.util.Map;

public class BottomActivity extends TabActivity {
    private static final String CUSTOMER = "客户";
    private static final String HOME = "首页";
    private static final String PROPERTY = "楼盘";
    private static final String USER = "我的";
    private TabHost tabHost;
    /**
     * Tab index in the order setupIntent adds the tabs: 0 home, 1 property, 2 customer, 3 user.
     */
    protected int curIndex = 0;
    /**
     * Passed on to the customer tab as its own curIndex extra.
     */
    private int customerTab = 0;
    private Intent homeIntent;
    private Intent customerIntent;
    private Intent propertyIntent;
    private Intent userIntent;
    private Context mContext;
    private String propertyId = "";
    private String propertyName = "";
    private ActivityUtils aUtils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before anything else because checkLogin uses it.
        aUtils = new ActivityUtils(this);
        this.checkLogin();

        ActivityManager.newInstance().addActivity(this);
        checkCity();
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.bottom_layout);
        if (getIntent() != null) {
            curIndex = getIntent().getIntExtra("curIndex", 0);
            customerTab = getIntent().getIntExtra("customerTab", 0);
            // getStringExtra returns null when the extra is absent, which replaces the empty
            // defaults. The values are still handed on to the customer tab.
            propertyId = getIntent().getStringExtra("propertyId");
            propertyName = getIntent().getStringExtra("propertyName");
        }
        tabHost = getTabHost();
        tabHost.setFocusable(true);
        // prepareIntent must run before setupIntent, which attaches those intents. Both need
        // mContext, set above, to inflate the tab views, and setCurrentTab then selects by the
        // order the tabs were added.
        prepareIntent();
        setupIntent();
        setCurrentTab(curIndex);
        // Runs after setCurrentTab, since it reads the current tab tag to hide the menu on the
        // home tab.
        initPathMenu();

        /**
         * 获取用户信息
         */
        requestUserInfo();

        checkIsSetPassword();

    }

    private void checkIsSetPassword() {
        Map<String, String> paramMap = ObjectUtil
                .newHashMap();
        HttpUtil.exec("/agent/v1/whether_password", paramMap,
                new RequestListener() {
                    @Override
                    public void requestCallback(
                            RequestResultBean resultInfo) {
                        Log.i("xyl", "chechIsSetPassword:" + resultInfo);
                        // Only a 200 reply whose data is not the string "true" opens the
                        // set-password screen, passing the login phone and login=true; other
                        // replies do nothing.
                        if (resultInfo.getStatus() == 200) {
                            Log.i("xyl", "data:" + resultInfo.getData());
                            if (!resultInfo.getData().equals("true")) {
                                Intent intent = new Intent(BottomActivity.this, SetPasswordActivity.class);
                                intent.putExtra("phone", getWlApplication().getLoginPhone());
                                intent.putExtra("login", true);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    private void checkCity() {
    }


    /**
     * Returns true after starting LoginActivity and finishing, when ActivityUtils reports no
     * login.
     */
    public boolean checkLogin() {
        boolean intercept = false;
        if (!aUtils.isLogin()) {
            // mContext is not yet assigned when this runs from onCreate
            startActivity(new Intent(this, LoginActivity.class));
            intercept = true;
            finish();
        }

        return intercept;
    }

    @Override
    protected void onStart() {
        super.onStart();


        // With the automatic popup off, only the listener below decides what the user sees.
        UmengUpdateAgent.setUpdateAutoPopup(false);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                final UpdateResponse response = updateInfo;
                switch (updateStatus) {
                    // Only status 0 is handled; any other status shows nothing.
                    case 0: // has update
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext).setTitle("发现新版本V" + updateInfo.version)
                                .setMessage(updateInfo.updateLog).setPositiveButton("更新",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Starts the install or download, then sends the
                                                // user to the home screen while it proceeds.
                                                downloadingFromResponse(response,mContext);
                                                dialog.dismiss();

                                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                                intent.addCategory(Intent.CATEGORY_HOME);
                                                startActivity(intent);

                                            }
                                        });
                        // With no cancel path, the only way out of the dialog is its update
                        // button.
                        builder.setCancelable(false);
                        builder.create().show();
                        break;
                }
            }
        });

        UmengUpdateAgent.update(mContext);
    }

    /**
     * Installs an already downloaded file at once. Otherwise it downloads first and installs when
     * the download succeeds.
     */
    private void downloadingFromResponse(final UpdateResponse response, Context activity) {
        // The listener is set before the download starts so its end event is caught.
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadStart() {
            }

            @Override
            public void OnDownloadUpdate(int progress) {
            }

            @Override
            public void OnDownloadEnd(int result, String filePath) {
                // Only a result of 1 installs; any other result ends silently.
                if (result == 1) {
                    UmengUpdateAgent.startInstall(mContext, new File(filePath));
                }
            }
        });
        File file = UmengUpdateAgent.downloadedFile(mContext, response);
        if (file != null) {// 已下载过则直接安装
            UmengUpdateAgent.startInstall(mContext, file);
        } else {
            UmengUpdateAgent.startDownload(mContext, response);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Lets ActivityUtils run its lock check on every resume.
        aUtils.checkLockResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        aUtils.dismisssProgressDialog();
        // Pairs with the addActivity call in onCreate.
        ActivityManager.newInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel(mContext);
    }

    /**
     * Used by the menu's customer actions as well as by onCreate.
     */
    protected void setCurrentTab(int index) {
        curIndex = index;
        tabHost.setCurrentTab(curIndex);
    }

    private void setupIntent() {
        tabHost.addTab(buildTabSpec(HOME,
                R.drawable.tab_main_selector, homeIntent));
        tabHost.addTab(buildTabSpec(PROPERTY,
                R.drawable.tab_property_selector, propertyIntent));
        tabHost.addTab(buildTabSpec(CUSTOMER,
                R.drawable.tab_customer_selector, customerIntent));
        tabHost.addTab(buildTabSpec(USER,
                R.drawable.tab_user_selector, userIntent));
    }

    /**
     * Each tab's indicator is a tab_layout view showing only the icon. The tag string is what the
     * tab-change listener compares against HOME.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int iconRes, Intent content) {

        View view = View
                .inflate(mContext, R.layout.tab_layout, null);
        ImageView ivIcon = (ImageView) view
                .findViewById(R.id.tab_iv_icon);
        ivIcon.setImageResource(iconRes);
        return tabHost.newTabSpec(tag).setIndicator(view)
                .setContent(content);
    }

    /**
     * 初始化
     */
    private void prepareIntent() {
        homeIntent = new Intent(this, MainActivity.class);

        propertyIntent = new Intent(this, PropertyActivity.class);

        customerIntent = new Intent(this, CustomersActivity.class);
        // Forwards the customer-tab index and property fields read in onCreate, so prepareIntent
        // must follow that reading.
        customerIntent.putExtra("curIndex", customerTab);
        customerIntent.putExtra("propertyName", propertyName);
        customerIntent.putExtra("propertyId", propertyId);

        userIntent = new Intent(this, UserInfoActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the embedded activity shown now. Code 1 casts it to the property
        // tab's activity, and codes 2 and 4 cast it to the home tab's, so that tab must be
        // current. Other codes stop here.
        if (requestCode == 1) {
            PropertyActivity myActivity = (PropertyActivity) getLocalActivityManager().getCurrentActivity();
            //调用
            myActivity.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2
                || requestCode == 4) {
            MainActivity myActivity = (MainActivity) getLocalActivityManager().getCurrentActivity();
            //调用
            myActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestUserInfo() {
        // Skipped entirely when the network check fails.
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil
                    .newHashMap();
            HttpUtil.exec("/agent/v1/personal_details", paramMap,
                    new RequestListener() {
                        @Override
                        public void requestCallback(
                                RequestResultBean resultInfo) {
                            if (resultInfo.getStatus() == 200) {
                                String data = resultInfo.getData();
                                // The raw JSON goes to the file cache and the parsed model to the
                                // application. A re-serialized copy goes to preferences under
                                // user_cache before the role is updated.
                                FileCacheManager.getInstance(mContext).putJsonString("user_info_key", data);
                                UserModel userModel = JSON.parseObject(data, UserModel.class);
                                getWlApplication().setUserInfo(userModel);
                                SharePreferenceUtil.getInstance(BottomActivity.this.getApplicationContext()).setString("user_cache",JSON.toJSONString(userModel));
                                updateUserInfo(userModel);
                            }
                        }
                    });
        }
    }

    
    public void updateUserInfo(UserModel userModel){
        // agentType 1 sets the store role and any other value clears it; a null model leaves the
        // role as it was.
        if (userModel != null) {
            int status = userModel.getAgentType();
            if (status == 1) {
                getWlApplication().setStoreRole(true);
            } else {
                getWlApplication().setStoreRole(false);
            }

        }
    }
    
    
    public NorsatiaApplication getWlApplication() {
        return aUtils.getWlApplication();
    }

    public boolean toCheckNetWorkValid() {
        return aUtils.toCheckNetWorkValid();
    }

    public void toShowToast(String msg) {
        aUtils.toShowToast(msg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.d("event : " + event.getRepeatCount());
        // Only the first event of a held back key is handled here; repeats go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A first press shows the exit tip and records the time, and a second press within
            // 4000 ms exits. For example, presses at 0 and 1500 ms exit, while presses at 0 and
            // 5000 ms show the tip again. Because mExitTime starts at 0, the first press always
            // shows the tip.
            if ((System.currentTimeMillis() - mExitTime) > 4000) {
                Toast.makeText(this, getResources().getString(R.string.app_exist_tip),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // A second press within 200 ms of the first is ignored and does not reset the
                // timer.
                if ((System.currentTimeMillis() - mExitTime) > 200) {
                    ActivityManager.newInstance().AppExit();
                }

            }
            // Back is consumed in both branches, so super never sees it.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }


    /**
     * Time of the last back press that showed the exit tip; 0 until then.
     */
    private long mExitTime;

    private void initPathMenu() {

        final PathMenuLayout pathMenu = (PathMenuLayout) findViewById(R.id.pathMenu);
        pathMenu.init(new int[]{R.drawable.icon_customer_add, R.drawable.icon_customer_recomm, R.drawable.icon_customer_look}, R.drawable.icon_path_press, R.drawable.icon_path_normal, PathMenuLayout.RIGHTBOTTOM,
                (int) getResources().getDimension(R.dimen.path_menu_radius), 400);
        pathMenu.setButtonsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the user from the application, which requestUserInfo fills in. A null user
                // means no profile yet and shows the login prompt.
                UserModel userModel = ((NorsatiaApplication) ((Activity) mContext).getApplication()).getUserInfo();
                if (userModel != null) {
                    // Any status other than 2 lets the action run; status 2 gets the under-review
                    // toast.
                    if (userModel.getStatus() == 1 || userModel.getStatus() != 2) {
                        switch (v.getId()) {
                            case 100:
                                Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
                                startActivity(intent);
                                break;
                            // 101 has no break and falls into 102, so both switch to tab 2, the
                            // customer tab.
                            case 101:

                            case 102:
                                curIndex = 2;
                                setCurrentTab(curIndex);
                                break;
                            default:
                                break;
                        }
                    } else {
                        toShowToast("挂靠审核中");
                    }
                }else {
                    toShowToast("请先登录");
                }

            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The menu is hidden on the home tab and shown on every other one, and its buttons
                // are collapsed on each switch.
                if (tabId.equals(HOME)){
                    pathMenu.setVisibility(View.GONE);
                }else {
                    pathMenu.setVisibility(View.VISIBLE);
                }
                pathMenu.hidebuttons();
            }
        });


        // The listener only fires on later changes, and setCurrentTab ran before it was
        // registered, so the starting tab is handled here.
        if (tabHost.getCurrentTabTag().equals(HOME)){
            pathMenu.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the customer list as a separate activity on its index 1 rather than switching tabs.
     */
    protected void showBaobeiCustomer() {
        Intent intent = new Intent(mContext, CustomersActivity.class);
        intent.putExtra("curIndex", 1);
        startActivity(intent);
    }

}
