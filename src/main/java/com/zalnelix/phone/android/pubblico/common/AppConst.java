/*
 * Defines shared constants on an interface, which makes every field implicitly public, static and
 * final. The PREF_ values are preference keys: AppSetting reads PREF_READ_MODE and
 * PREF_SYSTEM_AUTO_LOAD_MORE through PreferenceUtil. The other values are display strings, gesture
 * thresholds, a page size, heap figures and date patterns.
 */
package com.zalnelix.phone.android.pubblico.common;

/**
 * 
 * 常量定义
 */
public interface AppConst {

	String ENCODING = "UTF-8";

	/* 数据库相关 */
	String PREF_INDEX_ORDER = "index_order"; // 首页菜单排序
	/**
	 * Key strings are what gets saved, so changing a value leaves data stored under the old key
	 * unreadable through the new one.
	 */
	String PREF_CHANNEL_CLOSE_ADV = "pref_channel_close_adv"; // 频道关闭广告列表
	String PREF_CLOSED_ADV = "pref_closed_adv";// 已经关闭的广告
	String PREF_SUBSCRIBE_NEWEST_CHANNEL = "pref_subscribe_newest_channel"; // 订阅最新频道
	/**
	 * Unlike the other keys, this value is upper case, and keys are matched case-sensitively.
	 */
	String PREF_INDEX_STORE = "PREF_INDEX_STORE";			// 缓存主页上存储的主页




	// 定位信息
	String PREF_LOCATION_LATITUDE = "pref_location_latitude"; // 纬度
	/**
	 * The key text is spelled "longtitude"; it has to stay exactly that way to read back values
	 * already saved under it.
	 */
	String PREF_LOCATION_LONGTITUDE = "pref_location_longtitude"; // 经度
	String PREF_LOCATION_STREET = "pref_location_street"; // 街道
	String PREF_LOCATION_ADDRESS_STR = "pref_location_address_str"; // 街道地址
	String PREF_LOCATION_DISTRICT = "pref_location_district"; // 区
	String PREF_LOCATION_CITY = "pref_location_city"; // 市
	String PREF_LOCATION_PROVINCE = "pref_location_province"; // 省
	/**
	 * 检索规则Rules
	 */
	// 服务器规则数据
	String PREF_RULE_DATA = "rule_data";

	// 检测更新
	String PREF_IS_HAVE_NEW_VERSION = "pref_is_have_new_version"; // 是否有新版本
	String PREF_LAST_HAND_CHECK_VERSION = "pref_last_hand_check_version"; // 手动检测新版本记录

	String RECOMMEND_APP = "推荐应用";
	String AUTO_UPDATE = "自动更新";
	String NONAUTO_UPDATE = "手动更新";
	String ABOUT_ZALNELIX = "关于慢乐";
	
	String MEDICINAL_SHOP = "药品商城";
	String MEDICINAL_SHOP_ADV = "药品广告";

	/* preference setting */
	String PREF_SYSTEM_AUTO_LOAD_MORE = "pref_system_auto_load_more";
	String PREF_READ_MODE = "pref_read_mode";
	/**
	 * A separate key from PREF_SYSTEM_AUTO_LOAD_MORE; settingAutoLoadMore reads only the latter.
	 */
	String PREF_AUTO_LOADMORE = "pref_auto_loadmore";
	/**
	 * The stored value starts with "setting_" rather than "pref_", so searching for keys by prefix
	 * will miss it.
	 */
	String PREF_CLEAN_SEARCH_HISTORY = "setting_clean_search_history";
	String PREF_READ_FONT_SIZE = "pref_read_font_size";
	String PREF_PUSH_SETTING_STATUS_PUSH_MSG = "pref_push_setting_status_push_msg";
	String PREF_PUSH_SETTING_STATUS_ACTIVITY_NOTIFY = "pref_push_setting_status_activity_notify";
	String PREF_PUSH_SETTING_STATUS_HEALTH_INFO = "pref_push_setting_status_health_info";
	String PREF_PUSH_SETTING_STATUS_DRUGSTORE_ACTIVITY = "pref_push_setting_status_drugstore_activity";
	String PREF_PUSH_SETTING_STATUS_DRUG_PROMOTION = "pref_push_setting_status_drug_promotion";
	String PREF_PUSH_SETTING_STATUS_SYSTEM_UPDATE = "pref_push_setting_status_system_update";
	String PREF_PUSH_SETTING_SILENT_START_TIME = "pref_push_setting_silent_start_time";
	String PREF_PUSH_SETTING_SILENT_DURATION_TIME = "pref_push_setting_silent_duration_time";
	// 掌上药店的档案 的昵称
	String PREF_USER_LOGIN_NICKNAME = "pref_user_login_nickname";
	String PREF_USER_LOGIN_GENDER = "pref_user_gender";
	String PREF_USER_LOGIN_AVATAR_URL = "pref_user_login_avatar_url";
	String PREF_LOGIN_USERNAME ="pref_user_login_username";
	String PREF_LOGIN_USERID ="pref_user_login_userid";
	String PREF_LOGIN_PASSWORD ="pref_user_login_password";
	String PREF_LOGIN_ISDIDI ="pref_user_login_isDiDi";
	/* preference setting end */
	
	// 快速注册 是否药师
	String PREF_REGISTER_ISSTAFF = "pref_register_isstaff";
	String PREF_REGISTER_SEX = "pref_register_sex";
	
	String PREF_GUIDE_AROUND_FIRST_STORE_TEL = "pref_guide_around_first_store_tel";

	// 掌上药店中全局检索历史
	String PREF_GLOBAL_SEARCH_HISTORY = "pref_global_search_history";
	
	// 手势滑动最小距离
	int SWIPE_MIN_DISTANCE = 120;

	// 手势滑动的速度
	int SWIPE_THRESHOLD_VELOCITY = 200;

	int SWIPE_MAX_OFF_PATH = 250;

	// 分页请求数量
	int PAGESIZE = 10;

	/* 垃圾回收参数start */
	float TARGET_HEAP_UTILIZATION = 0.75f; // 堆内存的目标利用率
	/**
	 * 1024 * 1024 * 6 = 6,291,456 bytes (6 MiB), well inside int range.
	 */
	int MINIMUM_HEAP_SIZE = 1024 * 1024 * 6; //堆的最小设定(单位字节)
	/* 垃圾回收参数end */
	
	/* 一些常用时间的格式 */
	String TIMEFORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	/**
	 * In SimpleDateFormat pattern letters, yy is a two-digit year, MM is the month, HH is the hour
	 * from 0 to 23 and mm is the minutes; this short form drops the seconds.
	 */
	String TIMEFORMAT_SHORT = "yy-MM-dd HH:mm";

	/**
	 * Starts and ends with a slash, like CACHE_ROOT_PATH, so a file name can be appended directly.
	 */
	String PUBBLICO_APP_ICON_PATH = "/yaodian/app/";
	
}
