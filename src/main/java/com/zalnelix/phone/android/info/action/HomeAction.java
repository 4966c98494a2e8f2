/*
 * Fetches home-screen channel lists, article lists, carousel image data and a new-channel flag
 * from URLConfig endpoints, and turns the JSON replies into entity lists or string maps. Each
 * method builds its URL with urlFormat and logs it. It then gets the body either through
 * GlobalContext's cached fetch or, for the two "newest" methods, directly from HttpConnector. A
 * body that fails StringUtil.valid or cannot be parsed gives null. The list methods share one
 * pattern: parseData yields a JSONArray, and each element is read key by key with optString
 * defaults, so absent keys become empty strings.
 */
package com.zalnelix.phone.android.info.action;

import android.util.Log;

import com.jalbenia.android.common.module.news.common.URLConfig;
import com.zalnelix.phone.android.info.entity.ChannelEntity;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.pubblico.action.BaseAction;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.common.HttpConnector;
import com.zalnelix.phone.android.pubblico.common.LocationManager;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.DeviceUtil;
import com.zalnelix.phone.android.pubblico.util.JSONUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAction extends BaseAction {
	/**
	 * Reads the subscribed channel list for a device and user. The city from the current location
	 * is the last urlFormat argument, or an empty string when no location is known, so the request
	 * is still made without a fix.
	 */
	public static ArrayList<ChannelEntity> GetHomeChannel(String imei,String uid){
		ArrayList<ChannelEntity> channelList = null;
		String url = URLConfig.CHANNEL_SUBSCRIBE;
		if(LocationManager.getMyLocation() != null){
			url = urlFormat(url, imei, uid,LocationManager.getMyLocation().getCity());
		}else{
			url = urlFormat(url, imei, uid,"");
		}
		
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		if(!StringUtil.valid(response,true))
			return null;
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		// An empty JSON array gives an empty list rather than null, so callers can tell "no
		// channels" apart from "request or parse failed".
		channelList = new ArrayList<ChannelEntity>();
		ChannelEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			// A JSONException here comes from getJSONObject(i) when element i is not an object.
			// The entity is still added below with whatever setters ran before the throw, so the
			// list length always equals the array length.
			try {
				entity = new ChannelEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("channel_id", ""));
				entity.setName(jsonAry.getJSONObject(i).optString("channel_name", ""));
				entity.setType(jsonAry.getJSONObject(i).optString("relevant_type", ""));
				entity.setWebType(jsonAry.getJSONObject(i).optString("web_type", ""));
				entity.setWebUrl(jsonAry.getJSONObject(i).optString("webview_url", ""));
				entity.setAppUrl(jsonAry.getJSONObject(i).optString("app_url", ""));
				// Only a value whose string form is exactly "1" sets a flag, and a missing key
				// falls back to "0"; for example {"is_head":"1","is_force":"2"} gives head true
				// and force false.
				entity.setHead("1".equals(jsonAry.getJSONObject(i).optString("is_head", "0")));
				entity.setForce("1".equals(jsonAry.getJSONObject(i).optString("is_force", "0")));
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			channelList.add(entity);
		}
		
		return channelList;
	}
	
	/**
	 * Searches articles by keyword; start and row are passed through unchanged as the paging
	 * arguments of urlFormat.
	 */
	public static ArrayList<InfoEntity> searchChannelInfo(String keyword,String start,String row){
		ArrayList<InfoEntity> entitylList = null;
		String url = URLConfig.SEARCH_INFO_LIST;
		url = urlFormat(url, keyword, start, row);
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		Logger.v("response:" + response);
		Log.i("sysout", url);
		
		if(!StringUtil.valid(response,true))
			return null;
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		entitylList = new ArrayList<InfoEntity>();
		InfoEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			try {
				entity = new InfoEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("id", ""));
				// The title falls back from "name" to "title": {"name":"","title":"A"} yields "A",
				// while {"name":"B","title":"A"} yields "B". The intro three lines down does the
				// same with "review" and then "contents".
				entity.setTitle(("".equals(jsonAry.getJSONObject(i).optString("name", ""))) ? jsonAry.getJSONObject(i).optString("title", "") : jsonAry.getJSONObject(i).optString("name", ""));
				entity.setType(jsonAry.getJSONObject(i).optString("relevance", ""));
				entity.setImg(jsonAry.getJSONObject(i).optString("img", ""));
				entity.setIntro(("".equals(jsonAry.getJSONObject(i).optString("review", ""))) ? jsonAry.getJSONObject(i).optString("contents", "") : jsonAry.getJSONObject(i).optString("review", ""));
				entity.setLikeCount(jsonAry.getJSONObject(i).optString("like_count", ""));
				entity.setCommentCount(jsonAry.getJSONObject(i).optString("comment_count", ""));
				// A missing "xin" or "you" defaults to "", which is not "1", so both flags end up
				// false.
				entity.setNew("1".equals(jsonAry.getJSONObject(i).optString("xin", "")));
				entity.setGood("1".equals(jsonAry.getJSONObject(i).optString("you", "")));
				entity.setTime(jsonAry.getJSONObject(i).optString("times", ""));
				
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			entitylList.add(entity);
		}

		return entitylList;
	}
	
	/**
	 * Uses the same element mapping as searchChannelInfo, including the "relevance" key for type.
	 * Here the URL carries the channel id and type ahead of the paging values.
	 */
	public static ArrayList<InfoEntity> GetChannelInfo(String channel_id,String channel_type,String start,String row){
		ArrayList<InfoEntity> entitylList = null;
		String url = URLConfig.CHANNEL_INFO_LIST_NEW;
		url = urlFormat(url,channel_id, channel_type, start, row);
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		Logger.v("response:" + response);
		
		if(!StringUtil.valid(response,true))
			return null;
		Log.i("sysout", url);
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		entitylList = new ArrayList<InfoEntity>();
		InfoEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			try {
				entity = new InfoEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("id", ""));
				entity.setTitle(("".equals(jsonAry.getJSONObject(i).optString("name", ""))) ? jsonAry.getJSONObject(i).optString("title", "") : jsonAry.getJSONObject(i).optString("name", ""));
				entity.setType(jsonAry.getJSONObject(i).optString("relevance", ""));
				entity.setImg(jsonAry.getJSONObject(i).optString("img", ""));
				entity.setIntro(("".equals(jsonAry.getJSONObject(i).optString("review", ""))) ? jsonAry.getJSONObject(i).optString("contents", "") : jsonAry.getJSONObject(i).optString("review", ""));
				entity.setLikeCount(jsonAry.getJSONObject(i).optString("like_count", ""));
				entity.setCommentCount(jsonAry.getJSONObject(i).optString("comment_count", ""));
				entity.setNew("1".equals(jsonAry.getJSONObject(i).optString("xin", "")));
				entity.setGood("1".equals(jsonAry.getJSONObject(i).optString("you", "")));
				entity.setTime(jsonAry.getJSONObject(i).optString("times", ""));
				
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			entitylList.add(entity);
		}

		return entitylList;
	}
	
	/**
	 * Fetches a channel's items relative to updateTime, which is the first urlFormat argument
	 * here, before the channel id and type. The body comes from HttpConnector.getStringFromUrl
	 * instead of the getUrlRespAndCache call used by the paged lists.
	 */
	public static ArrayList<InfoEntity> GetNewestChannelInfo(String channel_id,String channel_type,String updateTime){
		ArrayList<InfoEntity> entitylList = null;
		String url = URLConfig.NEWEST_CHANNEL_INFO_LIST;
		url = urlFormat(url,updateTime,channel_id, channel_type);
		Logger.v(url);

		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);

		
		if(!StringUtil.valid(response,true))
			return null;
		
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		entitylList = new ArrayList<InfoEntity>();
		InfoEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			try {
				entity = new InfoEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("id", ""));
				entity.setTitle(("".equals(jsonAry.getJSONObject(i).optString("name", ""))) ? jsonAry.getJSONObject(i).optString("title", "") : jsonAry.getJSONObject(i).optString("name", ""));
				// Type is read from "relevant" here, not "relevance" as in the search and channel
				// lists, and the like count is not set on these entities.
				entity.setType(jsonAry.getJSONObject(i).optString("relevant", ""));
				entity.setImg(jsonAry.getJSONObject(i).optString("img", ""));
				entity.setIntro(("".equals(jsonAry.getJSONObject(i).optString("review", ""))) ? jsonAry.getJSONObject(i).optString("contents", "") : jsonAry.getJSONObject(i).optString("review", ""));
				entity.setCommentCount(jsonAry.getJSONObject(i).optString("comment_count", ""));
				entity.setNew("1".equals(jsonAry.getJSONObject(i).optString("xin", "")));
				entity.setGood("1".equals(jsonAry.getJSONObject(i).optString("you", "")));
				entity.setTime(jsonAry.getJSONObject(i).optString("times", ""));
				
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			entitylList.add(entity);
		}

		return entitylList;
	}
	
	/**
	 * Pages through head articles with start and row. The mapping matches GetChannelInfo except
	 * that type is read from "relevant".
	 */
	public static ArrayList<InfoEntity> GetHeadInfo(String start,String row){
		ArrayList<InfoEntity> entitylList = null;
		String url = URLConfig.HEAD_INFO_LIST;
		url = urlFormat(url,start, row);
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		Logger.v("response:" + response);
		
		if(!StringUtil.valid(response,true))
			return null;
		Log.i("sysout", url);
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		entitylList = new ArrayList<InfoEntity>();
		InfoEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			try {
				entity = new InfoEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("id", ""));
				entity.setTitle(("".equals(jsonAry.getJSONObject(i).optString("name", ""))) ? jsonAry.getJSONObject(i).optString("title", "") : jsonAry.getJSONObject(i).optString("name", ""));
				entity.setType(jsonAry.getJSONObject(i).optString("relevant", ""));
				entity.setImg(jsonAry.getJSONObject(i).optString("img", ""));
				entity.setIntro(("".equals(jsonAry.getJSONObject(i).optString("review", ""))) ? jsonAry.getJSONObject(i).optString("contents", "") : jsonAry.getJSONObject(i).optString("review", ""));
				entity.setLikeCount(jsonAry.getJSONObject(i).optString("like_count", ""));
				entity.setCommentCount(jsonAry.getJSONObject(i).optString("comment_count", ""));
				entity.setNew("1".equals(jsonAry.getJSONObject(i).optString("xin", "")));
				entity.setGood("1".equals(jsonAry.getJSONObject(i).optString("you", "")));
				entity.setTime(jsonAry.getJSONObject(i).optString("times", ""));
				
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			entitylList.add(entity);
		}

		return entitylList;
	}
	
	/**
	 * Fetches head items relative to updateTime through HttpConnector, like GetNewestChannelInfo,
	 * and likewise leaves the like count unset.
	 */
	public static ArrayList<InfoEntity> GetNewestHeadInfo(String updateTime){
		ArrayList<InfoEntity> entitylList = null;
		String url = URLConfig.NEWEST_HEAD_INFO_LIST;
		url = urlFormat(url,updateTime);
		Logger.v(url);

		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);

		
		if(!StringUtil.valid(response,true))
			return null;
		
		JSONArray jsonAry = (JSONArray) parseData(response,true);
		if (jsonAry == null)
			return null;
		entitylList = new ArrayList<InfoEntity>();
		InfoEntity entity = null;
		for (int i = 0; i < jsonAry.length(); i++) {
			try {
				entity = new InfoEntity();
				entity.setId(jsonAry.getJSONObject(i).optString("id", ""));
				entity.setTitle(("".equals(jsonAry.getJSONObject(i).optString("name", ""))) ? jsonAry.getJSONObject(i).optString("title", "") : jsonAry.getJSONObject(i).optString("name", ""));
				entity.setType(jsonAry.getJSONObject(i).optString("relevant", ""));
				entity.setImg(jsonAry.getJSONObject(i).optString("img", ""));
				entity.setIntro(("".equals(jsonAry.getJSONObject(i).optString("review", ""))) ? jsonAry.getJSONObject(i).optString("contents", "") : jsonAry.getJSONObject(i).optString("review", ""));
				entity.setCommentCount(jsonAry.getJSONObject(i).optString("comment_count", ""));
				entity.setNew("1".equals(jsonAry.getJSONObject(i).optString("xin", "")));
				entity.setGood("1".equals(jsonAry.getJSONObject(i).optString("you", "")));
				// Time comes from "recommend_time" here, whereas every other list method reads
				// "times".
				entity.setTime(jsonAry.getJSONObject(i).optString("recommend_time", ""));
				
			} catch (JSONException e) {
				Logger.e(e.getMessage());
			}
			entitylList.add(entity);
		}

		return entitylList;
	}
	
	/**
	 * Returns the head page's info and advertisement image lists under the keys "channel_info_img"
	 * and "channel_adv_img". Both keys are present whenever the result is non-null.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> GetHeadInfoImg(){
		HashMap<String, ArrayList<HashMap<String, String>>> data = null;
		String url = URLConfig.HEAD_INFO_IMG;
		String channelString="官网";
		Logger.e("channelString : " + channelString);
		// With a location, urlFormat gets latitude, longitude, the city from
		// LocationManager.getCity, the device UID and the fixed channel string. Without one, the
		// first four become empty strings while the channel string is still sent.
		if(LocationManager.getMyLocation() != null){
			url = urlFormat(url, LocationManager.getMyLocation().getLatitude()+"",LocationManager.getMyLocation().getLongitude()+"",LocationManager.getCity(),DeviceUtil.getUID(YdApp.getInstance().getApplicationContext()),channelString);
		}else{
			url = urlFormat(url, "", "", "", "",channelString);
		}
		
		Logger.i("头条轮播图：" + url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		Logger.v("response:" + response);
		
		if(!StringUtil.valid(response,true))
			return null;
		JSONObject json = null;
		JSONObject jsonData = null;
		try {
			json = new JSONObject(response);
			// getJSONObject throws when "data" is missing or not an object, and that becomes a
			// null return; so a reply like {"data":[]} gives null rather than empty lists.
			jsonData = json.getJSONObject("data");
		} catch (JSONException e) {
			Logger.e("json解析出错");
			return null;
		}
		
		// Both image fields are read as strings holding JSON array text, which strToJsonAry parses
		// before jsonAryToListMap turns the array into a list of string maps. A missing field is
		// read as "".
		String channelInfoImg = jsonData.optString("channel_info_img", "");
		String channelAdvImg = jsonData.optString("channel_adv_img", "");
		data = new HashMap<String, ArrayList<HashMap<String,String>>>();
		JSONArray infoImgJsonAry = JSONUtil.strToJsonAry(channelInfoImg);
		JSONArray advImgJsonAry = JSONUtil.strToJsonAry(channelAdvImg);
		
		data.put("channel_info_img", JSONUtil.jsonAryToListMap(infoImgJsonAry));
		data.put("channel_adv_img", JSONUtil.jsonAryToListMap(advImgJsonAry));
		return data;
		
	}
	
	/**
	 * Handles the reply the same way as GetHeadInfoImg, but the URL takes only the channel id and
	 * needs no location.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> GetChannelInfoImg(String channelId){
		HashMap<String, ArrayList<HashMap<String, String>>> data = null;
		String url = URLConfig.CHANNEL_INFO_IMG;
		url = urlFormat(url, channelId);
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url.toString(),true);
		Logger.v("response:" + response);
		
		if(!StringUtil.valid(response,true))
			return null;
		JSONObject json = null;
		JSONObject jsonData = null;
		try {
			json = new JSONObject(response);
			jsonData = json.getJSONObject("data");
		} catch (JSONException e) {
			Logger.e("json解析出错");
			return null;
		}
		
		String channelInfoImg = jsonData.optString("channel_info_img", "");
		String channelAdvImg = jsonData.optString("channel_adv_img", "");
		data = new HashMap<String, ArrayList<HashMap<String,String>>>();
		JSONArray infoImgJsonAry = JSONUtil.strToJsonAry(channelInfoImg);
		JSONArray advImgJsonAry = JSONUtil.strToJsonAry(channelAdvImg);
		
		data.put("channel_info_img", JSONUtil.jsonAryToListMap(infoImgJsonAry));
		data.put("channel_adv_img", JSONUtil.jsonAryToListMap(advImgJsonAry));
		return data;
		
	}
	
	/**
	 * Asks the server whether a channel newer than nativeNewestChannel exists. An invalid body or
	 * a parse failure answers false, so false means either "nothing new" or "could not tell"; the
	 * method never returns null. This call uses the one-argument getUrlRespAndCache form, unlike
	 * the other cached fetches that pass true.
	 */
	public static Boolean GetIsHasNewestChannelTask(String nativeNewestChannel){
		String url = URLConfig.IS_HAS_NEWEST_CHANNEL;
		url = urlFormat(url, nativeNewestChannel);
		Logger.v(url);

		String response = GlobalContext.getInstance().getUrlRespAndCache(url	.toString());
		Logger.v("response:" + response);

		if (!StringUtil.valid(response, true))
			return false;

		JSONObject json = null;
		String jsonData = "0";
		try {
			json = new JSONObject(response);

			// Only a "data" value whose string form is "1" yields true: {"data":1} and
			// {"data":"1"} both do, while {"data":"0"}, a missing key or {"data":true} yield
			// false.
			jsonData = json.optString("data", "0");
		} catch (JSONException e) {
			Logger.e("json解析出错");
			return false;
		}
		if (StringUtil.valid(jsonData, true) && "1".equals(jsonData)) {
			return true;
		} else {
			return false;
		}

	}
}
