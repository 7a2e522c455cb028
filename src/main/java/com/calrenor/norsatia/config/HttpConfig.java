/*
 * Central list of backend settings: the base and patch-download addresses, the key names for
 * status, message, token and data, and the request paths for each backend action. On class loading
 * the field initializers run first; then the static block replaces BASE_URL and
 * DOWNLOAD_PATCH_FILE_URL from system properties and copies the result into URL. Path constants
 * are relative and grouped by area, such as firm, project, microShop, login, reg, message,
 * customer, strawGrain and agent. BindCardsDialog, for one, sends GRAIN_T_MONEY through HttpUtil.
 */
package com.calrenor.norsatia.config;

/**
 * 接口地址以及方法名
 */
public class HttpConfig {

	/**
	 * data
	 */
	public static final String DATA = "data";

	/**
	 * This initializer value never survives class loading: the static block always reassigns
	 * BASE_URL, using its own default when the property is absent.
	 */
	public static String BASE_URL = "http://203.0.113.10:8680/";
	
	/**
	 * Left empty only until the static block copies BASE_URL into it; being a one-time copy, it
	 * does not follow later changes to BASE_URL.
	 */
	public static String URL = "";
	
	/**
	 * Field initializers run in textual order before the static block, so this value is already
	 * set when the block reads it as the property default.
	 */
	public static String DOWNLOAD_PATCH_FILE_URL = "http://patch-store.demo-agency.example/download/app-patch/";
	
	static {
		// a setting can point the app at another backend, e.g. a local replacement
		BASE_URL = System.getProperty("norsatia.base.url", "http://api-agent.demo-agency.example");
		// The fields stay non-final, so other code can still reassign them after this one-time
		// block has run.
		DOWNLOAD_PATCH_FILE_URL = System.getProperty("norsatia.patch.url", DOWNLOAD_PATCH_FILE_URL);

		// Must come after BASE_URL is set above; if it were moved earlier, URL would copy the
		// field initializer value instead.
		URL = BASE_URL;
	}

    /* msg*/
	public static final String MSG = "errorMsg";
    /* token*/
	public static final String TOKEN = "token";

	/**
	 * Same key strings as ApiConfig.STATUS and ApiConfig.DATA, defined again here.
	 */
	public static final String STATUS = "status";
	public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String APP_FLAG = "/agent";

    /**
     * Firm endpoints share the /firm/v1 prefix; RANK_CITY_LIST and RANK_STORE_LIST are the
     * billboard pair, one for cities and one for stores.
     */
    public static final String CITY_LIST = "/firm/v1/city";
    public static final String FIRM_STORE = "/firm/v1/store";
    public static final String ATTACH = "/firm/v1/firm_store_binding";
    /**
     * CANCEL_ATTACH and CANCEL_ATTACH_APPLY are different paths (delete_attach vs cancel_attach),
     * so pick by path, not by the similar names.
     */
    public static final String CANCEL_ATTACH = "/firm/v1/delete_attach";
    public static final String CANCEL_ATTACH_APPLY = "/firm/v1/cancel_attach";
    public static final String RANK_CITY_LIST = "/firm/v1/billboard_city";
    public static final String RANK_STORE_LIST = "/firm/v1/billboard";
    public static final String FIRM_LIST = "/firm/v1/firm";
    /**
     * 城市名称对应城市Id
     */
    public static final String CITY_ID = "/firm/v1/city_name_id";

    /**
     * 广告
     */
    public static final String AD_API = "/project/v1/advertising";

    /**
     * 活动项目列表
     */
    public static final String ACTIVITY_PROPERTY = "/project/v1/activity_info";
    /**
     * 微店-添加邮箱
     */
    public static final String EXPORT_ADD_EMAIL = "/microShop/v1/addEmail";
    /**
     * 微店-获取邮箱列表
     */
    public static final String EXPORT_EMAIL_LIST = "/microShop/v1/queryEmailList";
    /**
     * 微店-删除邮箱
     */
    public static final String EXPORT_DEL_EMAIL = "/microShop/v1/delEmail";
    /**
     * 微店-发送到邮箱
     */
    public static final String EXPORT_SEND_EMAIL = "/microShop/v1/sendEmail";
    /**
     * 微店-删除项目
     */
    public static final String DELETE_PROPERTY_INDEX = "/microShop/v1/delete";

    /**
     * 签到统计
     */
    public static final String MICRO_CHECKIN_INDEX = "/microShop/v1/registrationStatistics";

    /**
     * 微店-访问记录
     */
    public static final String MICRO_VISIT_INDEX = "/microShop/v1/visitorLogs";

    /**
     * 微店-访问详情
     */
    public static final String VISIT_DETAIL = "/microShop/v1/visitorLogsByProject";

    /**
     * 获取项目统计报表详情数据
     */
    public static final String GET_PROJECT_STATISTICS_DETAIL_DATA = "/microShop/v1/registrationStatisticsAndVisitorLogs";

    /**
     * 自动登录
     */
    public static final String AUTO_LOGIN = "/login/v1/auto_login";

    /**
     * 获取租户列表
     */
    public static final String TENANT_LIST = "/login/v1/tenant/list";

    /**
     * 获取登录验证码
     */
    public static final String LOGIN_CODE = "/login/v1/get_login_captcha";

    /**
     * 登录
     */
    public static final String LOGIN = "/login/v1/login";

    /**
     * 密码登录
     */
    public static final String LOGIN_PASSWORD = "/login/v1/login_password";

    /**
     * 获取注册验证码
     */
    public static final String REG_CODE = "/reg/v1/get_reg_captcha";

    /**
     * 注册
     */
    public static final String REGISTER = "/reg/v1/register";


    /**
     * PROPERTY_V_LIST and PROPERTY_LIST hit different project paths: list and cust_project_list.
     */
    public static final String PROPERTY_V_LIST = "/project/v1/list";

    public static final String PROPERTY_LIST = "/project/v1/cust_project_list";
    public static final String PROPERTY_DETAIL = "/project/v1/info";
    /**
     * STAR_PROPERTY and CANCEL_STAR_PROPERTY are the like_project and cancel_project pair;
     * STAR_PRO_LIST names the like_project_list path.
     */
    public static final String STAR_PROPERTY = "/project/v1/like_project";
    public static final String CANCEL_STAR_PROPERTY = "/project/v1/cancel_project";
    public static final String NEARBY_PROPERTY = "/project/v1/nearby_project";
    public static final String STAR_PRO_LIST = "/project/v1/like_project_list";
    public static final String SEARCH_PROJECT = "/project/v1/search_project";
    /**
     * Shares the exact path of INVITE_USER further down, so both constants reach the same
     * endpoint.
     */
    public static final String CONTACTS_INVITE_INDEX = "/agent/v1/invite";
    public static final String INVITE_FRIEND = "/agent/v1/invite_friend";
    public static final String CONTACTS_REG_INDEX = "/agent/v1/to_invite";
    public static final String FEED_BACK_INDEX = "/feedback/v1/add";

    /**
     * 微店分享
     */
    public static final String PROPERTY_SHARE = "/microShop/v1/share";
    /**
     * Unlike the other paths it has no v1 segment.
     */
    public static final String WEB_QUESTION_INDEX = "/maihaofang/faq";
    /**
     * 消息接口
     */
    public static final String GET_MESSAGES = "/message/v1/message";
    /**
     * MSG_LIST and GET_MESSAGES are separate paths under /message/v1.
     */
    public static final String MSG_LIST = "/message/v1/message_list";
    public static final String SHARE = "/message/v1/share_message";

    /**
     * 标为已读
     */
    public static final String READ_MSG = "/message/v1/read";


    /**
     * 全部标为已读
     */
    public static final String READ_ALL_MSG = "/message/v1/read_all";

    /**
     * 客户相关
     */
    public static final String RECOMMAND = "/customer/v1/recommend";

    /**
     * 报备客户
     */
    public static final String REPORT = "/customer/v1/bao_bei";

    /**
     * 我的客户列表
     */

    public static final String REPORT_LIST = "/customer/v1/my_cust_bao_bei_list";

    /**
     * 我的意向客户列表
     */

    public static final String INTENT_CUSTOMER_LIST = "/customer/v1/my_cust_intention_list";

    /**
     * 主动拜访
     */
    public static final String LOOK = "/customer/v1/faQi_daiKan";

    /**
     * 用户登陆信息
     */
    public static final String USER_INFO = "/agent/v1/personal_details";

    /**
     * Used by BindCardsDialog with the form fields agentGrainCashs (the amount) and agentBankId
     * (the card id); on status 200 its data is parsed as a PurseModel.
     */
    public static final String GRAIN_T_MONEY = "/agent/v1/grain_to_money";

    /**
     * Sits under /agent/v1, while the straw and grain history paths below use /strawGrain/v1.
     */
    public static final String STRAW_TO_GRAIN = "/agent/v1/straw_to_grain";
    /**
     * 金豆兑换
     */
    public static final String CONVERT_LIST = "/strawGrain/v1/straw_grain_money";
    /**
     * 蜜豆收入
     */
    public static final String INCOME_LIST = "/strawGrain/v1/income_straw_grain";
    /**
     * 蜜豆支出
     */
    public static final String EXPENDITURE = "/strawGrain/v1/expenditure";

    /**
     * 我的好友列表
     */
    public static final String SORT_FRIEND = "/agent/v1/friends";
    /**
     * 好友列表
     */
    public static final String FRIEND_LIST = "/agent/v1/frineds_list";

    /**
     * 邀请码
     */
    public static final String INVITE_USER = "/agent/v1/invite";

    /**
     * 银行卡列表
     */
    public static final String CARD_LIST = "/agent/v1/card_list";

    /**
     * 绑定银行卡修改
     */
    public static final String BIND_CARD = "/agent/v1/bind_card";
    /**
     * 排行列表
     */
    public static final String SORT_ALL = "/agent/v1/rank_list";

    /**
     * 银行卡状态
     */
    public static final String CARD_STATUS = "/agent/v1/card_status";

    /**
     * 修改昵称
     */
    public static final String NICK_CHANGE ="/agent/v1/nick_name_change";
    /**
     * 我的交易详情
     */
    public static final String DEAL_DETAIL = "/agent/v1/deal_detail";
    /**
     *签到开始
     */
    public static final String WRITE_SIGN = "/agent/v1/sign_write";
    /**
     *签到结束(已读)
     */
    public static final String READ_SIGN = "/agent/v1/sign_read";
    /**
     *佣金查询
     */
    public static final String COMMISSION = "/agent/v1/contract_commission";
    /**
     *绩效查询
     */
    public static final String PERFORMANCE = "/agent/v1/performance";
    /**
     * 身份切换
     */
    public static final String SELECT_AGENT = "/agent/v1/agent_type_update";
    /**
     * 账号信息
     */
    public static final String ACCOUNT_INFO = "/agent/v1/account_info";
    /**
     * 实名认证
     */
    public static final String AUTH_NAME = "/agent/v1/real_name";

    /**
     * 提现记录
     */
    public static final String APPLY_CASH_RECORD = "/agent/v1/apply_cash_record";
    /**
     * 上传头像
     */
    public static final String UPLOAD_HEAD = "/agent/v1/head_image";
    /**
     * 是否支付密码
     */
    public static final String  WHETHER_PASSWORD= "/agent/v1/whether_password";
    /**
     *提现
     */
    public static final String  EXCHANGE= "/agent/v1/exchange";
    /**
     *申请体现
     */
    public static final String DESPOIT_LIST = "/agent/v1/apply_cash";
    /**
     *角色重置昵称，密码
     */
    public static final String  ROLE_PASSWORD = "/agent/v1/role_nick_password";
    /**
     *密码（验证）重置
     */
    public static final String  PASSWORD_RESET = "/agent/v1/password_reset";




}
