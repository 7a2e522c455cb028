/*
 * Shared base for the app's screens on top of the core BaseActivity. It wires the optional header
 * views and the state views (no data, loading, load failed, content), sends every click to
 * onClickListener, and ties analytics and JPush to onResume and onPause. onCreate builds the
 * ActivityUtils helper that login, lock, network, toast and debug calls delegate to. initView must
 * run before onResume, because onResume uses the analytics helper that initView creates. It also
 * provides progress dialogs, ShareSDK sharing, JPush alias and tag setup, avatar loading, and a
 * profile request that updates the application's user and store role.
 */
package com.calrenor.norsatia.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.ActivityUtils;
import com.calrenor.norsatia.GuideActivity;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.WelcomeActivity;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.analytics.WlAnalyticsUtils;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.bean.ShareContent;
import com.calrenor.norsatia.dialog.NorsatiaDailog;
import com.calrenor.norsatia.imagefetcher.ImageFetcher;
import com.calrenor.norsatia.imagefetcher.ImageWorker;
import com.calrenor.norsatia.manager.FileCacheManager;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.customer.CustomersActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.main.MainActivity;
import com.calrenor.norsatia.ui.property.PropertyActivity;
import com.calrenor.norsatia.ui.user.AgentStoreChangeActivity;
import com.calrenor.norsatia.ui.user.ForgetPasswordActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.RegisterActivity;
import com.calrenor.norsatia.ui.user.SetPasswordActivity;
import com.calrenor.norsatia.ui.user.UserInfoActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends com.norsatia.core.ui.activity.BaseActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Null until onCreate; getWlApplication, checkLogin, checkLockResume, toCheckNetWorkValid,
     * toShowToast and debug all dereference it.
     */
    protected ActivityUtils aUtils = null;
    protected View vHead;//头部
    protected TextView txtTitle;
    protected ImageView imgLeft;
    protected ImageView imgRight;
    protected TextView txtOperator;

    protected View loading;
    protected View loadFailed;
    protected Button btnReLoad;
    protected View content;
    protected View noData;
    
    private WlAnalyticsUtils wlAnalytics;

    /**
     * Built by initView from whichever state views the layout has; showOnlyView hides every entry
     * before it shows the chosen one.
     */
    protected ArrayList<View> views;

    public NorsatiaApplication getWlApplication() {
        return aUtils.getWlApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the helper already exists while the superclass's
        // onCreate runs.
        aUtils = new ActivityUtils(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean checkLogin() {
        // A true result means the user is not logged in: LoginActivity has been started and this
        // screen is already finishing.
        boolean flag = false;
        if (!aUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            finish();
            flag = true;
        }
        return flag;
    }

    @Override
    public void initTitle() {
        View v_head = findViewById(R.id.r_header);
        // The header views are looked up only when the layout has r_header. In that case imgLeft
        // must exist, while imgRight and txtOperator are optional and get this activity as their
        // click listener only when present.
        if (v_head != null) {
            vHead = v_head;
            txtTitle = (TextView) findViewById(R.id.txtTitle);
            imgLeft = (ImageView) findViewById(R.id.imgLeft);
            imgLeft.setImageResource(R.drawable.icon_back);
            imgLeft.setOnClickListener(this);
            View v_right = findViewById(R.id.imgRight);
            if (v_right != null) {
                imgRight = (ImageView) v_right;
                imgRight.setOnClickListener(this);
            }

            View v_oper = findViewById(R.id.txtOperator);
            if (v_oper != null) {
                txtOperator = (TextView) v_oper;
                txtOperator.setOnClickListener(this);
            }
        }
    }

    @Override
    public void initView() {
        if (wlAnalytics == null){
            wlAnalytics = new WlAnalyticsUtils(this);
        }
        loading = findViewById(R.id.loading);
        loadFailed = findViewById(R.id.loadFailed);
        content = findViewById(R.id.content);
        noData = findViewById(R.id.noData);
        // Each call rebuilds the list from scratch, adding only the state views the layout
        // actually has, in the order no data, loading, load failed, content.
        views = new ArrayList<View>();
        if (noData != null)
            views.add(noData);
        if (loading != null)
            views.add(loading);
        if (loadFailed != null) {
            views.add(loadFailed);
            // btnReLoad is expected whenever loadFailed exists. Its clicks arrive in
            // onClickListener, where a subclass can handle the retry.
            btnReLoad = (Button) findViewById(R.id.btnReLoad);
            btnReLoad.setOnClickListener(this);
        }
        if (content != null)
            views.add(content);
    }

    @Override
    public void onClick(View v) {
        // Every click registered with this activity goes through onClickListener, so subclasses
        // override that one method.
        onClickListener(v);
    }

    /**
     * 按钮的点击事件
     *
     * @param view
     */
    public void onClickListener(View view) {
        // Only the back arrow is handled here. A subclass that overrides this method must pass
        // imgLeft on to super to keep back navigation.
        switch (view.getId()) {
            case R.id.imgLeft:// 左上角按钮
                onBackPressed();
                break;
        }
    }

    /**
     * 检查锁屏的唤醒
     */

    protected void checkLockResume() {
        // The screens listed here skip the lock check: the main tabs, customers, properties, user
        // info, welcome and guide screens, and the login, register and password screens. Every
        // other screen hands the check to aUtils.
        if (!(mContext instanceof BottomActivity || mContext instanceof MainActivity || mContext instanceof CustomersActivity || mContext instanceof PropertyActivity
                || mContext instanceof UserInfoActivity || mContext instanceof WelcomeActivity ||
                mContext instanceof GuideActivity || mContext instanceof LoginActivity || mContext instanceof RegisterActivity || mContext instanceof ForgetPasswordActivity
                || mContext instanceof SetPasswordActivity)) {
            aUtils.checkLockResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so the lock check repeats each time the screen returns to
        // the front.
        checkLockResume();
        // wlAnalytics is created in initView; if initView has not run, it is still null here.
        wlAnalytics.onPageStart(this);
        wlAnalytics.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wlAnalytics.onPageEnd(this);
        wlAnalytics.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing in onStop keeps a progress dialog from staying attached to a window that is
        // leaving the screen.
        dismisssProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 clears the application's locked flag, whatever the result
        // code is.
        if (requestCode == 2) {
            ((NorsatiaApplication) getApplication()).setLocked(false);
        }
    }

    /**
     * 检测网络是否可用
     *
     * @return
     */
    public boolean toCheckNetWorkValid() {
        return aUtils.toCheckNetWorkValid();
    }

    /**
     * 显示短消息
     *
     * @param msg
     */
    public void toShowToast(String msg) {
        aUtils.toShowToast(msg);
    }

    public void debug(String msg) {
        aUtils.debug(msg);
    }

    protected void showNoDataView() {
        if (noData != null)
            showOnlyView(noData);
    }

    protected void showLoadingView() {
        if (loading != null)
            showOnlyView(loading);
    }

    protected void showLoadFaildView() {
        if (loadFailed != null)
            showOnlyView(loadFailed);
    }

    protected void showContentView() {
        if (content != null)
            showOnlyView(content);
    }

    /**
     * Hides every collected state view and then shows the given one. For example, with loading and
     * content present, showContentView leaves loading GONE and content VISIBLE. The views list
     * must already have been built by initView.
     */
    protected void showOnlyView(View view) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    protected void setJpushAlias(PushBean data) {
        if (data != null) {
            Set<String> tags = new HashSet<String>();
            // Splits the comma-separated tags and drops entries equal to "0"; for example,
            // "3,0,5,3" becomes {"3","5"}, since the set collapses repeats. getTags must not
            // return null.
            String[] tag = data.getTags().split(",");
            for (int i = 0; i < tag.length; i++) {
                if (!"0".equals(tag[i])) {
                    tags.add(tag[i]);
                }
            }
            // filterValidTags removes tags that JPush would reject. The alias and the remaining
            // tags are then sent together, and the result comes back in aliasCallBack.
            Set<String> newTags = JPushInterface.filterValidTags(tags);
            JPushInterface.setAliasAndTags(BaseActivity.this, data.getAlias(), newTags, aliasCallBack);
        }
    }

    private TagAliasCallback aliasCallBack = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // The result is only logged: 0 is success, 6002 is the timeout named in its message,
            // and any other code is logged as is. No retry is made here.
            switch (code) {
                case 0:
                    LogUtil.i("niu", "Set tag and alias success");
                    break;
                case 6002:
                    LogUtil.i("niu", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    LogUtil.i("niu", "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Holds the dialog from the latest showProgressDialog call. dismisssProgressDialog dismisses
     * it and clears the field, so a second dismiss call does nothing.
     */
    private Dialog dialog = null;

    //new dailog
    private Dialog getProgressDialog(String msg) {
        ProgressDialog wlProgressDialog = new ProgressDialog(mContext);
        wlProgressDialog.setMessage(msg);
        return wlProgressDialog;
    }

    protected void showProgressDialog(String msg) {
        dialog = getProgressDialog(msg);
        dialog.show();
    }

    protected void dismisssProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showShare(ShareContent content) {
        // A new OnekeyShare is built on every call. Its callback shows the outcome as a toast and
        // calls feedbackToService only on success.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon_launcher, getString(R.string.app_name));
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.share));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(content.getLinkUrl());

        // text是分享文本，所有平台都需要这个字段
        oks.setText(content.getContent());
        // url在微信、Facebook等平台中使用
        oks.setUrl(content.getLinkUrl());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(content.getLinkUrl());

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toShowToast("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                toShowToast("分享成功");
                feedbackToService();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toShowToast("分享取消");
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Only writes a debug message through aUtils.
     */
    private void feedbackToService() {
        debug("分享统计");
    }

    /**
     * Both overloads forward to wlAnalytics, so they need initView to have run first.
     */
    protected void uMengOnEvent(String eventId){
        wlAnalytics.onEvent(eventId);
    }

    protected void uMengOnEvent(String eventId, HashMap<String, String> args) {
        wlAnalytics.onEvent(eventId, args);
    }

    protected void showBindingStoreDialog() {
        // Tells the user that the action needs a linked store. The dialog's button opens
        // AgentStoreChangeActivity.
        NorsatiaDailog dialog = NorsatiaDailog.newInstance("只有挂靠门店后才可能操作哦", "确定");
        dialog.setOnBtnClickListener(new NorsatiaDailog.OnBtnClickListener() {
            @Override
            public void OnBtnClickCallback(View v) {
                Intent intent = new Intent(mContext, AgentStoreChangeActivity.class);
                startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager(), "bindstore_dialog");
    }

    /**
     * Kept between calls of the two-argument showShare, which reuses it and overwrites its
     * settings on each call.
     */
    OnekeyShare oks;

    protected void showShare(ShareContent content, String id) {
        if (oks == null) {
            oks = new OnekeyShare();
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon_launcher, getString(R.string.app_name));
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.share));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(content.getLinkUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content.getContent());
        // url在微信、Facebook等平台中使用
        oks.setUrl(content.getLinkUrl());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(content.getLinkUrl());
        // Only this overload sets an image, passing the content's bitmap URL as the image path.
        oks.setImagePath(content.getBitmapUrl());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toShowToast("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // A successful share here shows a toast only and does not call feedbackToService.
                toShowToast("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toShowToast("分享取消");
            }
        });

        // 启动分享GUI
        if (!oks.isShowing()) {
            // The isShowing check keeps a second panel from opening while the reused one is still
            // on screen.
            oks.show(this);
        }
    }

    public void setImageHeader(String imageUrl, ImageView headImage, int defaultRes) {
        NorsatiaApplication app = getWlApplication();
        // Picks the image source in this order: if the stored user has no head image, defaultRes
        // is shown; if a bitmap is already kept on the user model, that bitmap is reused;
        // otherwise imageUrl is fetched. The emptiness test reads the stored user's head image,
        // while the fetch uses the imageUrl argument.
        if (TextUtils.isEmpty(app.getUserInfo().getHeadImg())) {
            headImage.setImageResource(defaultRes);
        } else {
            if (app.getUserInfo().getImageBp() != null) {
                headImage.setImageBitmap(app.getUserInfo().getImageBp());
            } else {
                ImageFetcher imgFetcher = new ImageFetcher(mContext, 100);
                Bitmap headBitmap = imgFetcher.getImageBitmap(imageUrl);
                // A bitmap returned right away is shown and kept on the user model, so later calls
                // skip the fetcher. Otherwise loadImage fills headImage as a circle, with
                // defaultRes as its loading image; that result is not kept on the user model.
                if (headBitmap != null) {
                    headImage.setImageBitmap(headBitmap);
                    app.getUserInfo().setImageBp(headBitmap);
                } else {
                    imgFetcher.setImageShape(ImageWorker.ImageShape.Circle);
                    imgFetcher.setLoadingImage(defaultRes);
                    imgFetcher.loadImage(imageUrl, headImage);
                }
            }
        }
    }

    public void requestUser() {
        // Nothing is sent when toCheckNetWorkValid reports that the network is unavailable.
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            HttpUtil.exec("/agent/v1/personal_details", paramMap, new RequestListener() {
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    // Only status 200 is handled. Any other status leaves the file cache, the
                    // application user and the store role unchanged. On success, the raw JSON is
                    // first stored under "user_info_key", then parsed into a UserModel with
                    // fastjson, set on the application, and finally passed to update.
                    if (resultInfo.getStatus() == 200) {
                        String data = resultInfo.getData();
                        FileCacheManager.getInstance(mContext).putJsonString("user_info_key", data);
                        UserModel userInfo = JSON.parseObject(data, UserModel.class);
                        getWlApplication().setUserInfo(userInfo);
                        update(userInfo);
                    }
                }
            });
        }
    }

    /**
     * agentType 1 sets the store role to true and any other value sets it to false; for example,
     * agentType 2 calls setStoreRole(false). A null user leaves the current role unchanged.
     */
    public void update(UserModel userInfo) {
        if (userInfo != null) {
            int status = userInfo.getAgentType();
            if (status == 1) {
                getWlApplication().setStoreRole(true);
            } else {
                getWlApplication().setStoreRole(false);
            }
        }
    }

    protected void closeInputMethod() {
        // When no view has focus, getCurrentFocus returns null. The resulting exception is caught
        // and the method does nothing; any other exception is ignored in the same way.
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }
}
