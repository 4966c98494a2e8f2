/*
 * Holds the news server's request URLs as public static strings. Nearly all of them append a path
 * and query to NEWS_SERVER_HOST. Their numbered placeholders {0}, {1} and so on are left for
 * callers to fill by index. Every one is computed once, when the class initializes.
 */
package com.jalbenia.android.common.module.news.common;

import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.module.news.integration.NewsResourceProvider;

/**
 * 暂定:
 *             所有url链接放在这儿了
 * 
 */
public class URLConfig {
	// 搜索中使用到的
	public static String NEWS_SERVER_HOST = NewsConfiguration.sharedConfig().getResourceProvider() == null ? NewsResourceProvider.DEFAULT_SERVER_HOST : NewsConfiguration.sharedConfig().getResourceProvider().getServerPath();
	
	/**
	 * Like every URL built on the host, this uses NEWS_SERVER_HOST as it stood when the class
	 * initialized. A later assignment to that field, such as the one in
	 * NewsConfiguration.updateResources, changes only the field itself. If setResourceProvider
	 * runs before this class is first used, its assignment starts initialization with the provider
	 * already stored, so each URL gets the provider's path.
	 */
	public static String SEARCH_HOT_KEYWORD_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=search_hotword&start={0}";
	public static String SEARCH_INFO_LIST_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_search&key={0}&start={1}&rows={2}";
	/**
	 * This uses the same mod as CHANNEL_SUBSCRIBE, but the placeholders are ordered uid, city,
	 * imei here and imei, uid, city there.
	 */
	public static String USER_INFO_SUBSCRIPTION_CHANNEL_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=user_subscribe&uid={0}&city={1}&imei={2}";
	public static String INFO_SUBSCRIPTION_CLASSIFY_CHANNEL_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=cate_channel_list&city={0}";
	public static String SUBMIT_USER_SUBSCRIPTION_CHANNEL_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=subscribe_post&uid={0}&channel_ids={1}&channel_type={2}&uname={3}&device_id={4}";
	/**
	 * The only entry not built on NEWS_SERVER_HOST: it is a fixed absolute address and ignores the
	 * configured server.
	 */
	public static String SEARCH_INFO_VOICE_PACKAGE_URL = "http://image.example/ad/apk/GoogleVoice_V2.1.1.0_Android_pf145_(Build11122201).apk";

	// 资讯详情，得到资讯内容
	public static String INFO_CONTENT = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_content&id={0}&type={1}";
	public static String INFO_DETAIL = NEWS_SERVER_HOST + "/healthnews.php?mod=zixuninfo&type={0}&id={1}";

	/**
	 * Pages by start offset and row count, whereas the next URL fetches by timestamp.
	 */
	public static String DOWN_REFRESH_INFO_COMMENT_LIST_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=comment_list&info_id={0}&info_type={1}&start={2}&rows={3}";
	public static String UP_REFRESH_INFO_COMMENT_LIST_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=comment_list_time&info_id={0}&info_type={1}&timestamp={2}";
	public static String SUBMIT_USER_INFO_COMMENT_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=comment_post&uid={0}&to_uid={1}&info_id={2}&info_type={3}&content={4}&to_comment_id={5}";
	public static String GET_USER_SUGGEST_INFO_LIST_URL = NEWS_SERVER_HOST + "/healthnews.php?mod=feedback_search&uid={0}&uname={1}&app_id={2}&start={3}&rows={4}&keyword={5}";

	/**
	 * The four favor and like URLs share the placeholder order uid, uname, info_id, info_type, so
	 * one argument list fills any of them.
	 */
	public static String FAVOR_INFO = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";
	public static String CANCEL_FAVOR_INFO = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_cancle_favor&uid={0}&uname={1}&info_id={2}&info_type={3}";
	public static String LIKE_INFO = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";
	public static String CANCEL_LIKE_INFO = NEWS_SERVER_HOST + "/healthnews.php?mod=zixun_cancle_zan&uid={0}&uname={1}&info_id={2}&info_type={3}";
	
	public static String GET_ACTIVITY_SHARE_INFO = NEWS_SERVER_HOST + "/healthnews.php?mod=activity_content&activity_id={0}";

	public static String CHANNEL_SUBSCRIBE = NEWS_SERVER_HOST + "/healthnews.php?mod=user_subscribe&imei={0}&uid={1}&city={2}";
	
	//头条资讯
	public static String HEAD_INFO_LIST = NEWS_SERVER_HOST + "/yaodian.php?mod=info_head_info_list&start={0}&rows={1}";
	//频道头条资讯
	public static String CHANNEL_INFO_LIST = NEWS_SERVER_HOST + "/yaodian.php?mod=info_channel_info_list&channel_id={0}&relevance={1}&start={2}&rows={3}";
	//频道资讯搜索
	public static String SEARCH_INFO_LIST = NEWS_SERVER_HOST + "/yaodian.php?mod=search_info_list&key_words={0}&relevance=0&start={1}&rows={2}";
	//资讯焦点图
	public static String HEAD_INFO_IMG = NEWS_SERVER_HOST + "/yaodian.php?mod=info_ttlunbotu&lat={0}&lng={1}&city={2}&hwid={3}&channel={4}";
	public static String CHANNEL_INFO_IMG = NEWS_SERVER_HOST + "/healthnews.php?mod=channel_lunbo&channel_id={0}";
	//最新资讯
	public static String NEWEST_HEAD_INFO_LIST = NEWS_SERVER_HOST + "/healthnews.php?mod=ttzixun_list_time&timestamp={0}";
	public static String NEWEST_CHANNEL_INFO_LIST = NEWS_SERVER_HOST + "/healthnews.php?mod=channelzixun_list_time&timestamp={0}&channel_id={1}&relevance={2}";
	public static String CHANNEL_INFO_LIST_NEW = NEWS_SERVER_HOST + "/healthnews.php?mod=channel_zixun_list&channel_id={0}&relevance={1}&start={2}&rows={3}";
	public static String IS_HAS_NEWEST_CHANNEL = NEWS_SERVER_HOST + "/healthnews.php?mod=channel_hd&channelids={0}";


}
