/*
 * Stores and reads JSON strings under fixed key names in one private SharedPreferences file,
 * store_file_cache.xml, through one shared instance. getInstance has to run before putJsonString
 * or getJsonString, because it is the call that opens sPref. Both methods read and write that same
 * static preferences object.
 */
package com.calrenor.norsatia.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: FileCacheManager
 * @Description: 本地文件存储管理器
 * 
 */
public class FileCacheManager {

	// 当前楼盘排行
	public static final String STORE_RANKING_KEY = "store_ranking_key";

	// 地区排行
	public static final String CITY_RANKING_KEY = "city_ranking_key";

	// 意向客户
	public static final String YIXIANG_CUSTOMER_KEY = "yixiang_customer_key";
	
	// 报备客户
	public static final String BAOBEI_CUSTOMER_KEY = "baobei_customer_key";
	
	// 消息
	public static final String MESSAGE_KEY = "message_key";
	
	// 用户信息和配置
	public static final String USER_INFO_KEY = "user_info_key";
	
	// 附近楼盘列表
	public static final String PROPERTY_LIST_KEY = "property_list_key";
	
	// 存储文件名
	public static final String FILE_CACHE_FILE = "store_file_cache.xml";
	
	/**
	 * The single shared instance. It is created on the first call to getInstance and kept from
	 * then on.
	 */
	private static FileCacheManager mInstance = null;

	/**
	 * The preferences file that both put and get use. It stays null until getInstance has run
	 * once.
	 */
	private static SharedPreferences sPref = null;

	public static FileCacheManager getInstance(Context context) {

		// Only the context passed on the first call opens the file. Later calls return the same
		// instance and ignore their context argument.
		if (mInstance == null) {
			mInstance = new FileCacheManager();
			if (sPref == null) {
				sPref = context.getSharedPreferences(FILE_CACHE_FILE,
						Context.MODE_PRIVATE);
			}
		}
		return mInstance;
	}

	/**
	 * 
	 * @param key
	 * @param jsonString  json字符串
	 */
	public void putJsonString(String key, String jsonString) {
		// commit() writes the change to storage synchronously before it returns. Putting a key
		// that already exists replaces its old value.
		sPref.edit().putString(key, jsonString).commit();
	}

	/**
	 * 
	 * @param key
	 */
	public String getJsonString(String key) {
		// Returns null when nothing has been stored under key.
		return sPref.getString(key, null);
	}
	
	
}
