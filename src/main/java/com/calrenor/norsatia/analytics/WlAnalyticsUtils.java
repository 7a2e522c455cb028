/*
 * Wraps the Umeng MobclickAgent calls used for page tracking, pause and resume, debug mode, online
 * configuration and custom events, all bound to the context given to the constructor. Every custom
 * event is sent with a shared set of attributes: platform, app version, device id, the stored
 * staffId and the current time.
 */
package com.calrenor.norsatia.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class WlAnalyticsUtils {
    private static final String TAG = "WlAnalyticsUtils";

    private Context context;

    public WlAnalyticsUtils(Context context) {
        this.context = context;
    }

    /**
     * activity 哪个页面
     */
    public void onPageStart(Activity activity) {
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    /**
     * page name 自己定义
     */
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }
    /**
     * activity 哪个页面
     */
    public void onPageEnd(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    /**
     * page name 自己定义
     */
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Uses the constructor's context, not the activity currently on screen.
     */
    public void onPause() {
        MobclickAgent.onPause(context);
    }

    public void onResume() {
        MobclickAgent.onResume(context);
    }
    
    public void setDebugMode() {
        MobclickAgent.setDebugMode(true);
    }
    
    public void updateOnlineConfig() {
        MobclickAgent.updateOnlineConfig(context);
        // The listener only logs the data it receives; no configuration value is kept here.
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                LogUtil.d(TAG, "onDataReceived=" + data);
            }
        });
    }

    /**
     * Built again on every call, so time is taken when the event is sent. The staffId defaults to
     * an empty string when none is stored.
     */
    private HashMap<String, String> getDefaultValue() {
        HashMap<String, String> defaultValue = new HashMap<String, String>();
        defaultValue.put("device", "android");
        defaultValue.put("version", AndroidUtils.getCurrentAppVersionName(context));
        defaultValue.put("deviceId",AndroidUtils.getDeviceId(context));
        defaultValue.put("staffId", SharePreferenceUtil.getInstance(context).getString("staffId", ""));
        defaultValue.put("time", new Date(System.currentTimeMillis()).toString());
        
        return defaultValue;
    }
    
    public void onEvent(String eventID) {
        onEvent(eventID, getDefaultValue());
    }

    
    public void onEvent(String eventID, HashMap<String, String> args) {
        // The common attributes are written into the caller's map, replacing any keys of the same
        // name such as time. The caller's map is changed in place.
        args.putAll(getDefaultValue());
        MobclickAgent.onEvent(context, eventID, args);
    }
}
