/*
 * Holds shared string constants: ids and a key for third-party sharing, and the names used as keys
 * for cached data, settings, passed values and a city-change broadcast. Only constants are
 * declared, so the class just groups names that other code reads.
 */
package com.calrenor.norsatia.global;

/**
 * @ClassName: ConstantsKey
 * @Description: 常量定义
 * 
 */
public class ConstantsKey {

	//微信appid 
	public static final String WEIXIN_ID = "WEIXIN_APP_ID_PLACEHOLDER";
	// 微博的id
	public static final String SINA_WEIBO_ID = "SINA_WEIBO_APP_ID_PLACEHOLDER";
	// QQ空间授权的id
	public static final String QZONE_ID = "QQ_APP_ID_PLACEHOLDER";
	// QQ好友的id 
	public static final String QQFRIEND_ID = "QQ_APP_ID_PLACEHOLDER";
	// QQ微博id
	public static final String QQ_WEIBO_ID = "QQ_WEIBO_APP_ID_PLACEHOLDER";
	// baidu的分享
	public static final String BAIDU_SHARE_APIKEY = "BAIDU_SHARE_API_KEY_PLACEHOLDER";

	
	/**
	 * Key for cached property data. It is one of a family of cache_ keys (last trade, customer,
	 * homepage, message, sale, shared), and each holds a distinct string, so no two of them name
	 * the same entry. A new key must keep that rule. Keys are compared as exact strings, so case
	 * matters too: LATITUDE is "Latitude", not "latitude".
	 */
	public final static String CACHE_PROPERTY = "cache_property";
	// 客户更改的city
	public final static String CITY = "city";
	// 客户更改的cityCode
	public final static String CITY_CODE = "city_code";
	// 客户最近成交
	public final static String CACHE_LAST_TRADE = "cache_last_trade";

	// 客户最近客户
	public final static String CACHE_CUSTOMER = "cache_customer";

	// 手势
	public final static String GESTURE_KEY = "gesture_key";

	// 首页
	public final static String CACHE_HOMEPAGE = "cache_homepage";

	// 消息
	public final static String CACHE_MESSAGE = "cache_message";

	// WIFI方式
	public final static String WIFI_MODE_KEY = "wifi_mode_key";

	/**
	 * Key for cached sale data. It differs from the next key only by its _friend suffix.
	 */
	public final static String CACHE_SALE = "cache_sale";
	/**
	 * Key for cached sale friend data. It is kept separate from cache_sale, so the two hold
	 * independent entries.
	 */
	public final static String CACHE_SALE_FRIEND = "cache_sale_friend";

	// 手势的文件名称
	public static final String GESTURE_FILE_NAME = "gesture_lock_file";

	// 手势密码的Key
	public static final String GESTURE_PATTERN_KEY = "gesture_pattern_key";

	// 设置的手势年龄，超过则需要做手势验证
	public static final String GESTRUE_AGE_KEY = "gesture_age_key";

	// latitude
	public final static String LATITUDE = "Latitude";

	// longitude
	public final static String LONGITUDE = "Longitude";

	// 提示绑定卡的数量
	public final static String PROMPT_BINDING_COUNT = "binding_count";

	// 地址城市改变的广播
	public final static String SELECT_CITY_ACTION = "select_city_action";

	// position city
	public final static String POSITION_CITY = "position_city";

	// position city code
	public final static String POSITION_CITY_CODE = "position_city_code";

	// 楼盘ID
	public final static String PROPERTY_ID = "property_id";
	
	// isHouseType
	public final static String ISHOUSETYPE = "isHouse";

	// houseTypePosition
	public final static String HOUSETYPE_POSITION = "houseTypePosition";

	// 楼盘图片
	public final static String PROPERTY_IMAGES = "property_images";

	// 楼盘名称
	public final static String PROPERTY_NAME = "property_name";

	// 楼盘地址
	public final static String PROPERTY_MAP_ADDRESS = "property_address";

	// 楼盘动态发表评论消息ID
	public final static String PROPERTY_TREND_ID = "trend_id";
	
	/**
	 * Key for cached shared data. Like the other cache_ keys, its string appears only once in this
	 * class.
	 */
	public final static String CACHE_SHARED = "cache_shared";
	
	// 缓存红点监听
	public static final String MSG_CACHE_TYPE1 = "msg_cache_type1";
	
	// 缓存红点监听
	public static final String MSG_CACHE_TYPE2 = "msg_cache_type2";

	// 缓存红点监听
	public static final String MSG_CACHE_TYPE3 = "msg_cache_type3";
	
	// 缓存红点监听
	public static final String MSG_CACHE_TYPE4 = "msg_cache_type4";
	
	// 缓存总数监听
	public static final String TOTALMSG_CACHE = "totalmsg_cache";
}
