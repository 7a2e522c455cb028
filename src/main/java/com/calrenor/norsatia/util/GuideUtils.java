/*
 * Records whether each guide has been shown, in a private SharedPreferences file named
 * "guide_pref" and keyed by the constants below. getInstance must run before any other method,
 * because hasKey, getBoolean and setBoolean all read the static preferences it opens.
 */
package com.calrenor.norsatia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Function: 判断某界面是否显示过引导 and 维护相关key。
 * 
 */
public class GuideUtils {

    /**
     * 楼盘详情界面切换引导
     */
    public static final String GUIDE_PROPERTY_DETAIL_KEY = "guide_property_detail_key";

    /**
     * 全民推荐 -> 登陆界面
     */
    public static final String GUIDE_USER_KEY = "guide_user_key";
    /**
     * 意向顾客 -> 切换数据
     */
    public static final String GUIDE_INTENT_CUSTOMER_LIST_KEY = "guide_intent_customer_list_key";
    /**
     * 新报顾客 -> 切换数据
     */
    public static final String GUIDE_NEW_CUSTOMER_LIST_KEY = "guide_new_customer_list_key";
    /**
     * 热门楼盘 -> 切换顾客
     */
    public static final String GUIDE_HOT_HOUSE_KEY = "guide_hot_house_key";
	
    /**
     * 楼盘 -> brokerId -1 引导去分享转发按钮
     */
    public static final String GUIDE_PROPERTY_SHARE = "guide_property_share";

    private static final String GUIDE_SHARED_PRE = "guide_pref";
    /**
     * Shared by every instance and opened once from the first Context passed in; later calls reuse
     * it and ignore their Context.
     */
    private static SharedPreferences sp;

    public static GuideUtils getInstance(Context context) {
        if (null == sp) {
            sp = context.getSharedPreferences(GUIDE_SHARED_PRE, Context.MODE_PRIVATE);
        }
        return new GuideUtils();
    }

    public boolean hasKey(String key) {
        return sp.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean defValue) {
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is dropped here.
        sp.edit().putBoolean(key, defValue).commit();
    }
}
