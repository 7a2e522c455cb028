/*
 * Runs the launch screen. onCreate starts an update check through UmengUpdateAgent, and it starts
 * a background patch loader. If the update listener gets status 0, it shows a blocking update
 * dialog. Any other status calls init, which either routes at once or first asks the server to
 * auto-login. The login callbacks end in checkWaitTime, which keeps the screen up for at least
 * waitTime ms, counted from startTime to endtime, before gotoIndexActivity picks the guide, login,
 * city-selection or main screen. Separately, run builds a patch file name from the version,
 * downloads the patch to external storage, hands it to the application's patch manager and records
 * the patch version in preferences.
 */
package com.calrenor.norsatia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.bean.PushBean;
import com.calrenor.norsatia.config.HttpConfig;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.property.PropertySelectCityActivity;
import com.calrenor.norsatia.ui.user.LoginActivity;
import com.calrenor.norsatia.ui.user.RegisterActivity;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

/**
 * 程序入口类
 */
public class WelcomeActivity extends BaseActivity implements Runnable {
    @Override
    public int getLayout() {
        return R.layout.welcome_layout;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * An empty value means there is no logged-in session. init copies it from the application, a
     * failed auto-login clears it, and gotoIndexActivity branches on it.
     */
    private String session = "";
    /**
     * startTime is set in init and endtime when the session check or login reply finishes.
     * checkWaitTime reads both, so both must be set before it runs.
     */
    private Date startTime;
    private Date endtime;
    private SharePreferenceUtil spUtil;
    private String appName;
    private int appVersionCode;
    private String server_apatch_url;         //从服务器下载的补丁文件url
    private long timestamp;           //下载地址附带的时间戳
    /**
     * Starts with a slash so it can be appended straight to the patch directory, e.g.
     * "/demo_12.apatch" for app name "demo" and version code 12.
     */
    private String apatch_file;
    public static final String APATCH_DIR = "/galleto_apatch";    //本地补丁目录

    private static final String APATCH_SUFFIX = ".apatch";

    /**
     * With no session, endtime is stamped right away, so useTime is near zero and checkWaitTime
     * delays about the full waitTime. Otherwise endtime is set later, in the auto-login callback.
     */
    private void init() {
        session = ((NorsatiaApplication) getApplication()).getSession();
        startTime = new Date();
        if (TextUtils.isEmpty(session)) {
            endtime = new Date();
            checkWaitTime();
        } else {
            requestAutoLogin();
        }
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    /**
     * spUtil is assigned before the thread starts because run and its inner threads read it. The
     * update check is registered first because its listener is what calls init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("welcome_dev", "WelcomeActivity开始时间" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        umengVersionUpdate();
        Log.i("welcome_dev", "WelcomeActivity结束时间" + System.currentTimeMillis());
        spUtil = SharePreferenceUtil.getInstance(this);
        // Runs this activity's run method off the main thread. It sleeps 1400 ms before doing any
        // patch work.
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about resume here and about pause in onPause, so the two calls stay paired
        // with the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    // 自动登录
    private void requestAutoLogin() {
        // If HttpUtil holds no token, the one stored under "session" in preferences is used, so
        // the auto-login request carries the saved identity.
        if (TextUtils.isEmpty(HttpUtil.getToken())) {
            HttpUtil.setToken(SharePreferenceUtil.getInstance(mContext).getString("session", ""));
        }
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        // The parameter map is empty; the request relies on the token set above.
        HttpUtil.exec("/login/v1/auto_login", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                Log.i("welcome_dev", "自动登录resultInfo:" + resultInfo);
                // endtime is stamped whether or not login succeeds, so the minimum wait is
                // measured up to the server reply.
                endtime = new Date();
                // On any status other than 200, the session is cleared in the application, in this
                // field and in preferences, so the next launch skips auto-login. The user is then
                // sent to LoginActivity.
                if (resultInfo.getStatus() != 200) {
                    // 登录失败
                    ((NorsatiaApplication) getApplication()).setSession("");
                    session = "";
                    SharePreferenceUtil.getInstance(mContext).setString("session", "");
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    NorsatiaApplication app = getWlApplication();
                    // On success, the returned token replaces the stored session. The data is
                    // parsed as a PushBean whose alias and tags go to the application and JPush,
                    // and whose agent type drives the next check.
                    SharePreferenceUtil.getInstance(mContext).setString("session", resultInfo.getToken());
                    PushBean pushData = JSON.parseObject(resultInfo.getData(), PushBean.class);
                    app.setAlias(pushData.getAlias());
                    app.setTags(pushData.getTags());
                    setJpushAlias(pushData);
                    int agentType = pushData.getAgentType();
                    checkIsSetAgentType(agentType);
                }
            }
        });
    }

    /**
     * Sends the user to RegisterActivity on page 2 only when all three hold: the reply is 200,
     * agentType is neither 1 nor 2, and the data is not the string "true". For example, agentType
     * 3 with data "false" leads to registration, while agentType 1 always falls through to
     * checkWaitTime. A non-200 reply also continues to checkWaitTime.
     */
    private void checkIsSetAgentType(final int agentType) {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        HttpUtil.exec("/agent/v1/whether_password", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                Log.i("welcome_dev", "chechIsSetPassword:" + resultInfo);
                if (resultInfo.getStatus() == 200) {
                    Log.i("welcome_dev", "data:" + resultInfo.getData());
                    if (!(agentType == 1 || agentType == 2)
                            && !(resultInfo.getData().equals("true"))) {
                        Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                        intent.putExtra("currentItem", 2);
                        startActivity(intent);
                        finish();
                    } else {
                        checkWaitTime();
                    }
                } else {
                    checkWaitTime();
                }
            }
        });
    }

    /**
     * Example: startTime 0 and endtime 200 ms give useTime 200, so navigation is posted 300 ms
     * later. A useTime of 700 navigates at once. A useTime of exactly 500 posts with delay 0.
     */
    private void checkWaitTime() {
        long useTime = endtime.getTime() - startTime.getTime();
        if (useTime > waitTime) {
            gotoIndexActivity();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoIndexActivity();
                }
            }, waitTime - useTime);
        }
    }

    /**
     * Minimum time, in milliseconds, that this screen stays before navigation.
     */
    private int waitTime = 500;

    /**
     * The stored code defaults to 0, so this is true on the first install and again after every
     * version change, until gotoIndexActivity stores the current code.
     */
    private boolean isFirstOpen() {
        int versionCode = SharePreferenceUtil.getInstance(mContext).getInt("version_code", 0);
        int currentAppVersionCode = AndroidUtils.getCurrentAppVersionCode(mContext);
        return versionCode != currentAppVersionCode;
    }

    /**
     * The first-open branch saves the version code before showing GuideActivity, so the guide
     * appears once per version. That branch also turns push on, through the "push_key" flag and
     * resumePush.
     */
    private void gotoIndexActivity() {
        if (isFirstOpen()) {
            SharePreferenceUtil.getInstance(mContext).setInt("version_code",
                    AndroidUtils.getCurrentAppVersionCode(mContext));
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
            SharePreferenceUtil.getInstance(mContext).setBoolean("push_key", true);
            JPushInterface.resumePush(getApplicationContext());
        } else {
            if (TextUtils.isEmpty(session)) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            } else {
                // A city code of 0 (the default) or less counts as no city chosen. The user then
                // goes to PropertySelectCityActivity with the "select_city_action" flag instead of
                // to BottomActivity.
                long cityCode = SharePreferenceUtil.getInstance(mContext).getLong("city_code", 0L);
                if (cityCode > 0L) {
                    startActivity(new Intent(mContext, BottomActivity.class));
                    finish();
                } else {
                    uMengOnEvent("click_select_city");
                    Intent intent = new Intent();
                    intent.putExtra("select_city_action", true);
                    intent.setClass(mContext, PropertySelectCityActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 goes straight to the main screen and closes this one.
        if (requestCode == 1) {
            startActivity(new Intent(mContext, BottomActivity.class));
            finish();
        }
    }

    private void umengVersionUpdate() {
        // Auto popup is off so the listener below can build its own dialog. Status 0 shows the
        // update prompt. Every other status calls init, so login and navigation run only when no
        // update is offered.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                final UpdateResponse response = updateInfo;
                switch (updateStatus) {
                    case 0:
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("发现新版本V" + updateInfo.version)
                                .setMessage(updateInfo.updateLog).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadingFromResponse(response, mContext);
                                        dialog.dismiss();
                                        // After the download or install has started, the user is
                                        // sent to the home screen rather than left on this launch
                                        // screen.
                                        Intent home = new Intent(Intent.ACTION_MAIN);
                                        home.addCategory(Intent.CATEGORY_HOME);
                                        startActivity(home);
                                    }
                                });
                        // A non-cancelable dialog cannot be closed with Back, so the update button
                        // is the only way out.
                        builder.setCancelable(false);
                        builder.create().show();
                        break;
                    default:
                        init();

                        break;
                }
            }
        });
        UmengUpdateAgent.update(mContext);
    }

    /**
     * The download listener is registered before startDownload so the end callback is caught. A
     * result of 1 installs the downloaded file. A file that was already downloaded is installed at
     * once without downloading again.
     */
    private void downloadingFromResponse(UpdateResponse response, Context activity) {
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
            }

            @Override
            public void OnDownloadUpdate(int progress) {
            }

            @Override
            public void OnDownloadEnd(int result, String filename) {
                if (result == 1) {
                    UmengUpdateAgent.startInstall(mContext, new File(filename));
                }
            }
        });
        File downloadFile = UmengUpdateAgent.downloadedFile(mContext, response);
        if (downloadFile != null) {
            UmengUpdateAgent.startInstall(mContext, downloadFile);
        } else {
            UmengUpdateAgent.startDownload(mContext, response);
        }
    }


    /**
     * If the package lookup fails, appVersionCode keeps its earlier value, 0 at first. With app
     * name "demo" and version 12, the remote path becomes "demo_12/out.apatch" and the local name
     * "/demo_12.apatch".
     */
    @Override
    public void run() {

        try {
            Thread.sleep(1400);
        } catch (InterruptedException e) {
            LogUtil.e("让添加补丁文件的线程休眠失败：" + e.getMessage());
        }

        appName = getResources().getString(R.string.app_name_en);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        server_apatch_url = appName + "_" + appVersionCode + "/" + "out.apatch";
        apatch_file = "/" + appName + "_" + appVersionCode + APATCH_SUFFIX;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Without mounted external storage, no patch is downloaded or loaded on this
                // launch.
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
                if (sdCardExist) {
                    String patchFileDirString = Environment.getExternalStorageDirectory().getAbsolutePath() + APATCH_DIR;
                    File file = new File(patchFileDirString);
                    // mkdir creates only the last directory level, which is enough because the
                    // external storage root already exists.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    //sd卡的补丁文件地址信息
                    File f = new File(patchFileDirString + apatch_file);
                    if (f.exists()) {      //如果已经存在该版本补丁
                        /*
                         * 获取SP中保存的补丁版本appVersionCode
                         */
                        String patchVersion = spUtil.getString("patchVersion", "0");
                        // patchVersion defaults to "0", giving the name of the patch file last
                        // recorded as loaded.
                        final String localPatchString = "/"+appName+"_"+patchVersion+APATCH_SUFFIX;

                        // Equal names mean the existing file was recorded for the current version.
                        // It is downloaded again with a timestamp; if that download fails, the
                        // file already on disk is loaded. Because the two names are equal here,
                        // both branches load the same path.
                        if (localPatchString.equals(apatch_file)) {      //如果SP中记录的补丁版本等于当前版本
                            /*
                             * 重新下载sdcard中的补丁文件
                             */
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    timestamp = System.currentTimeMillis();
                                    // The timestamp query makes each request URL distinct.
                                    boolean flag = HttpUtil.downloadFile(HttpConfig.DOWNLOAD_PATCH_FILE_URL + server_apatch_url + "?timestamp=" + timestamp, patchFileDirString + apatch_file);
                                    if (flag) {

                                        try {
                                            NorsatiaApplication.globalContext.mPatchManager.addPatch(patchFileDirString + apatch_file);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        try {
                                            NorsatiaApplication.globalContext.mPatchManager.addPatch(patchFileDirString + localPatchString);//加载已有的补丁文件
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();
                        } else {
                            // Here the file for the current version exists, but the recorded patch
                            // version is a different one. The file under the recorded version's
                            // name is deleted, the current patch is downloaded, and patchVersion
                            // is updated only if addPatch does not throw.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    File patchFile = new File(patchFileDirString + localPatchString);
                                    patchFile.delete();                   //删除SDCard中原来的补丁
                                    timestamp = System.currentTimeMillis();
                                    // The download result is not checked. Whatever file sits at
                                    // the target path is passed to addPatch.
                                    HttpUtil.downloadFile(HttpConfig.DOWNLOAD_PATCH_FILE_URL + server_apatch_url + "?timestamp=" + timestamp, patchFileDirString + apatch_file);
                                    try {
                                        NorsatiaApplication.globalContext.mPatchManager.addPatch(patchFileDirString + apatch_file);
                                        spUtil.setString("patchVersion", String.valueOf(appVersionCode));
                                        LogUtil.d("patch_dev", "add patch file success");
                                    } catch (IOException e) {
                                        LogUtil.e("patch_dev", "add Patch file error");
                                    }
                                }
                            }).start();

                        }
                    } else {
                        //本地没有补丁文件时下载
                        HttpUtil.downloadFile(HttpConfig.DOWNLOAD_PATCH_FILE_URL + server_apatch_url, patchFileDirString + apatch_file);
                        // With no local file, the download runs on this thread without a
                        // timestamp. patchVersion is stored only after addPatch succeeds, so a
                        // failure leaves the old record in place.
                        try {
                            NorsatiaApplication.globalContext.mPatchManager.addPatch(patchFileDirString + apatch_file);
                            spUtil.setString("patchVersion", String.valueOf(appVersionCode));
                            LogUtil.d("patch_dev", "add patch file success");
                        } catch (IOException e) {
                            LogUtil.e("patch_dev", "add Patch file error");
                        }
                    }
                }

            }
        }).start();
    }
}
