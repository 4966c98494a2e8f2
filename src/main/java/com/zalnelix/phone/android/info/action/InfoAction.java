/*
 * Fetches and parses the news-info service's search, subscription, article, comment and suggestion
 * data, and sends its subscribe, comment, favor and like requests. Each method fills a URLConfig
 * template through urlFormat and waits on HttpConnector.getStringFromUrl for the reply, so
 * SubmitUserChannelAction calls it from a background task. Most readers accept a reply only when
 * its "state" field is "0", then turn a JSON array into a list of string maps with
 * JSONUtil.jsonAryToListMap. Return rules differ per method: many list readers return null for a
 * blank reply, a non-zero state or bad JSON, and an empty list for an empty array. The methods
 * share no state.
 */
package com.zalnelix.phone.android.info.action;

import com.jalbenia.android.common.module.news.common.URLConfig;
import com.zalnelix.phone.android.info.entity.InfoClassifyChannelEnity;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.pubblico.action.BaseAction;
import com.zalnelix.phone.android.pubblico.common.HttpConnector;
import com.zalnelix.phone.android.pubblico.common.LocationManager;
import com.zalnelix.phone.android.pubblico.util.JSONUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods; callers never need an instance.
 */
public class InfoAction extends BaseAction {

	/**
	 * Sends one search and returns the "search" array under "data" when it is non-blank and has at
	 * least one entry, otherwise the "feedback" array. For example, data
	 * {"search":"[]","feedback":"[{\"id\":\"5\"}]"} yields a one-map list from feedback. It
	 * returns an empty list when both are blank, and null on a blank reply, a non-zero state or a
	 * JSONException.
	 */
	public static ArrayList<HashMap<String, String>> GetSearchInfoList(
			String keyWord, String start, String rows) {

		ArrayList<HashMap<String, String>> infoList = null;
		String url = URLConfig.SEARCH_INFO_LIST_URL;
		url = urlFormat(url, keyWord, start, rows);
		Logger.i(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					// "data" is read as a string and parsed again; if it is missing, the empty
					// default makes the JSONObject constructor throw, so the method returns null.
					JSONObject json_data = new JSONObject(json.optString(
							"data", ""));
					String search = json_data.optString("search", "");
					String feedback = json_data.optString("feedback", "");
					JSONArray jsonAry = null;
					// A non-blank "search" that is not a JSON array throws here, and the catch
					// returns null without falling back to "feedback".
					if (StringUtil.valid(search, true)
							&& new JSONArray(search).length() > 0) {
						jsonAry = new JSONArray(search);
					} else if (StringUtil.valid(feedback, true)) {
						jsonAry = new JSONArray(feedback);
					} else {
						return new ArrayList<HashMap<String, String>>();
					}
					// Reached with an empty array only when "feedback" is "[]", which gives an
					// empty list rather than null.
					if (jsonAry.length() == 0) {
						infoList = new ArrayList<HashMap<String, String>>();
					} else {
						infoList = JSONUtil.jsonAryToListMap(jsonAry);
					}
				} else {
					// A non-zero state leaves infoList null and only logs the server's "data"
					// text.
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return infoList;
	}

	/**
	 * Same request and rules as GetSearchInfoList, but it reads only the "search" array: blank
	 * gives an empty list and "[]" also gives an empty list.
	 */
	public static ArrayList<HashMap<String, String>> GetSearchResultInfoList(
			String keyWord, String start, String rows) {

		ArrayList<HashMap<String, String>> infoList = null;
		String url = URLConfig.SEARCH_INFO_LIST_URL;
		url = urlFormat(url, keyWord, start, rows);
		Logger.i(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					JSONObject json_data = new JSONObject(json.optString(
							"data", ""));
					String search = json_data.optString("search", "");
					if (StringUtil.valid(search, true)) {
						JSONArray jsonAry = new JSONArray(search);
						if (jsonAry.length() == 0) {
							infoList = new ArrayList<HashMap<String, String>>();
						} else {
							infoList = JSONUtil.jsonAryToListMap(jsonAry);
						}
					} else {
						return new ArrayList<HashMap<String, String>>();
					}

				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return infoList;
	}

	/**
	 * Same request as GetSearchInfoList, but it reads only the "feedback" array, returning an
	 * empty list when that field is blank.
	 */
	public static ArrayList<HashMap<String, String>> GetSearchFeedBackInfoList(
			String keyWord, String start, String rows) {

		ArrayList<HashMap<String, String>> infoList = null;
		String url = URLConfig.SEARCH_INFO_LIST_URL;
		url = urlFormat(url, keyWord, start, rows);
		Logger.i(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					JSONObject json_data = new JSONObject(json.optString(
							"data", ""));
					String feedback = json_data.optString("feedback", "");
					if (StringUtil.valid(feedback, true)) {
						JSONArray jsonAry = new JSONArray(feedback);
						if (jsonAry.length() == 0) {
							infoList = new ArrayList<HashMap<String, String>>();
						} else {
							infoList = JSONUtil.jsonAryToListMap(jsonAry);
						}
					} else {
						return new ArrayList<HashMap<String, String>>();
					}
				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return infoList;
	}

	/**
	 * Returns the "keyword" value of each object in the "data" array, in server order. It returns
	 * null on a blank reply or a non-zero state. It also returns null on any exception, including
	 * a missing "state" or "data" field or an element that is not an object with a string keyword.
	 */
	public static Vector<String> GetSearchHotWord(String num) {
		Vector<String> hotkeyword = null;
		String url = URLConfig.SEARCH_HOT_KEYWORD_URL;
		url = urlFormat(url, num);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		if (StringUtil.valid(response, true)) {
			// The Vector exists only once a non-blank reply arrives, so a blank reply returns
			// null.
			hotkeyword = new Vector<String>();
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!"0".equals(jsonObject.getString("state"))) {
					return null;
				}
				JSONArray nameList = jsonObject.getJSONArray("data");
				for (int j = 0; j < nameList.length(); j++) {
					hotkeyword.add((String) ((JSONObject) nameList.get(j))
							.get("keyword"));
				}
			} catch (Exception ex) {
				return null;
			}
		}
		return hotkeyword;
	}

	/**
	 * Fetches the user's subscribed channels for the current city. A blank uid is sent as "" and a
	 * missing location sends "" as the city. It returns null on a blank reply, a non-zero state or
	 * bad JSON; an empty array is passed to jsonAryToListMap as is.
	 */
	public static ArrayList<HashMap<String, String>> GetUserInfoSubscriptionChannelList(
			String str_Uid, String imeiInfo) {

		ArrayList<HashMap<String, String>> userInfoSubscriptionChannelList = null;
		String url = URLConfig.USER_INFO_SUBSCRIPTION_CHANNEL_URL;
		if (!StringUtil.valid(str_Uid, true)) {
			str_Uid = "";
		}
		if (LocationManager.getMyLocation() != null) {
			url = urlFormat(url, str_Uid, LocationManager.getMyLocation()
					.getCity(), imeiInfo);
		} else {
			url = urlFormat(url, str_Uid, "", imeiInfo);
		}
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {

					JSONArray jsonAry = new JSONArray(json.optString("data", ""));
					userInfoSubscriptionChannelList = JSONUtil
							.jsonAryToListMap(jsonAry);
				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return userInfoSubscriptionChannelList;
	}

	/**
	 * Builds one InfoClassifyChannelEnity per object in "data", carrying its id, name, sort and
	 * its "channel" array as a list of maps. The list is created before parsing, so a non-zero
	 * state returns an empty list. A JSONException anywhere discards the partial list and returns
	 * null.
	 */
	public static ArrayList<InfoClassifyChannelEnity> GetInfoSubscriptionClassifyAndChannelList() {
		ArrayList<InfoClassifyChannelEnity> infoClassifyChannelEnityList = null;
		String url = URLConfig.INFO_SUBSCRIPTION_CLASSIFY_CHANNEL_URL;
		if (LocationManager.getMyLocation() != null) {
			url = urlFormat(url, LocationManager.getMyLocation().getCity());
		} else {
			url = urlFormat(url, "");
		}

		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);

		if (StringUtil.valid(response, true)) {
			infoClassifyChannelEnityList = new ArrayList<InfoClassifyChannelEnity>();
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					JSONArray jsonAry = new JSONArray(json.optString("data", ""));
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject jsonTpm = jsonAry.getJSONObject(i);
						InfoClassifyChannelEnity infoClassifyChannelEnity = new InfoClassifyChannelEnity();
						infoClassifyChannelEnity.setId(jsonTpm
								.optString("id", ""));
						infoClassifyChannelEnity.setName(jsonTpm.optString(
								"name", ""));
						infoClassifyChannelEnity.setSort(jsonTpm.optString(
								"sort", ""));
						// A missing or empty-string "channel" field stores a null channel map. An
						// empty array still reaches the else branch, because its string form is
						// "[]".
						if ("".equals(jsonTpm.optString("channel", ""))) {
							infoClassifyChannelEnity.setChannelMap(null);
							infoClassifyChannelEnityList
									.add(infoClassifyChannelEnity);
						} else {
							// getJSONArray throws when "channel" holds a non-array value, and that
							// drops the whole result to null.
							infoClassifyChannelEnity.setChannelMap(JSONUtil
									.jsonAryToListMap(jsonTpm
											.getJSONArray("channel")));
							infoClassifyChannelEnityList
									.add(infoClassifyChannelEnity);
						}
					}
				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
				infoClassifyChannelEnityList = null;
			}
		}
		return infoClassifyChannelEnityList;
	}

	/**
	 * Sends the joined channel ids and types and reports success only when the reply's "state" is
	 * "0". A missing state defaults to "1", so it counts as failure. Any exception counts as
	 * failure: an unparsable or empty reply, or a missing "msg" field, since getString throws.
	 */
	public static boolean SubmitUserScriptionChannel(String str_Uid,
			String channel_id, String channel_type, String str_uName,
			String imeiInfo) {

		String url = URLConfig.SUBMIT_USER_SUBSCRIPTION_CHANNEL_URL;
		url = urlFormat(url, str_Uid, channel_id, channel_type, str_uName,
				imeiInfo);

		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("回复结果:" + response);
		boolean isSuccess = false;
		try {
			JSONObject jso = new JSONObject(response);
			Logger.i("msg:" + jso.getString("msg"));
			String state = jso.optString("state", "1");
			if ("0".equals(state)) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Loads one article and maps its fields into an InfoEntity. It returns null on a blank reply
	 * or when parseData yields null.
	 */
	public static InfoEntity GetInfoContent(String id, String channelId,
			String uid) {
		String url = URLConfig.INFO_CONTENT;
		// uid is appended to the raw template before urlFormat runs, and only when it is
		// non-blank.
		if (StringUtil.valid(uid, true)) {
			url += "&uid=" + uid;
		}
		url = urlFormat(url, id, channelId);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		InfoEntity infoEntity = null;
		if (StringUtil.valid(response, true)) {
			// parseData from BaseAction supplies the article object; the cast assumes it returns a
			// JSONObject.
			JSONObject jsonObject = (JSONObject) parseData(response, false);
			if (jsonObject != null) {
				infoEntity = new InfoEntity();
				infoEntity.setId(jsonObject.optString("id", ""));
				infoEntity.setTitle(jsonObject.optString("title", ""));
				infoEntity.setIntro(jsonObject.optString("intro", ""));
				infoEntity.setImg(jsonObject.optString("img", ""));
				infoEntity.setContent(jsonObject.optString("content", ""));
				infoEntity.setPublishTime(jsonObject.optString("times", ""));
				infoEntity.setPublishTime(jsonObject.optString("times", ""));
				infoEntity.setCommentCount(jsonObject.optString(
						"comment_count", ""));
				infoEntity.setLikeCount(jsonObject.optString("like_count", ""));
				infoEntity.setFavorCount(jsonObject
						.optString("favor_count", ""));
				// Only the exact string "1" sets the flag; a missing field defaults to "0", which
				// gives false.
				infoEntity.setFavor("1".equals(jsonObject.optString(
						"collect_flag", "0")));
				infoEntity.setLike("1".equals(jsonObject.optString("like_flag",
						"0")));
				// optString without a default gives "" for a missing "url" or "share_url".
				infoEntity.setSource(jsonObject.optString("url"));
				infoEntity.setShareURL(jsonObject.optString("share_url"));
			}
		}
		return infoEntity;
	}

	/**
	 * Same mapping as GetInfoContent against the detail template. It passes channelId before id,
	 * the reverse of GetInfoContent.
	 */
	public static InfoEntity GetInfoDetail(String id, String channelId,
			String uid) {
		String url = URLConfig.INFO_DETAIL;
		if (StringUtil.valid(uid, true)) {
			url += "&uid=" + uid;
		}
		url = urlFormat(url, channelId, id);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		InfoEntity infoEntity = null;
		if (StringUtil.valid(response, true)) {
			JSONObject jsonObject = (JSONObject) parseData(response, false);
			if (jsonObject != null) {
				infoEntity = new InfoEntity();
				infoEntity.setId(jsonObject.optString("id", ""));
				infoEntity.setTitle(jsonObject.optString("title", ""));
				infoEntity.setIntro(jsonObject.optString("intro", ""));
				infoEntity.setImg(jsonObject.optString("img", ""));
				infoEntity.setContent(jsonObject.optString("content", ""));
				infoEntity.setPublishTime(jsonObject.optString("times", ""));
				infoEntity.setPublishTime(jsonObject.optString("times", ""));
				infoEntity.setCommentCount(jsonObject.optString(
						"comment_count", ""));
				infoEntity.setLikeCount(jsonObject.optString("like_count", ""));
				infoEntity.setFavorCount(jsonObject
						.optString("favor_count", ""));
				infoEntity.setFavor("1".equals(jsonObject.optString(
						"collect_flag", "0")));
				infoEntity.setLike("1".equals(jsonObject.optString("like_flag",
						"0")));
				infoEntity.setSource(jsonObject.optString("url"));
				infoEntity.setShareURL(jsonObject.optString("share_url"));
			}
		}

		return infoEntity;
	}

	/**
	 * Returns the raw reply body for the caller to parse, or null when the reply is blank.
	 * likeInfo, cancelFavorInfo and cancelLikeInfo follow the same pattern with their own
	 * templates.
	 */
	public static String favorInfo(String uid, String uname, String id,
			String channelId) {
		String url = URLConfig.FAVOR_INFO;
		url = urlFormat(url, uid, uname, id, channelId);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		if (!StringUtil.valid(response, true)) {
			response = null;
		}
		return response;
	}

	/**
	 * Same argument order and blank-to-null rule as favorInfo, against the like template.
	 */
	public static String likeInfo(String uid, String uname, String id,
			String channelId) {
		String url = URLConfig.LIKE_INFO;
		url = urlFormat(url, uid, uname, id, channelId);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		if (!StringUtil.valid(response, true)) {
			response = null;
		}
		return response;
	}

	/**
	 * Undoes a favor; the reply is returned unparsed, or null when blank.
	 */
	public static String cancelFavorInfo(String uid, String uname, String id,
			String channelId) {
		String url = URLConfig.CANCEL_FAVOR_INFO;
		url = urlFormat(url, uid, uname, id, channelId);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		if (!StringUtil.valid(response, true)) {
			response = null;
		}
		return response;
	}

	/**
	 * Undoes a like; the reply is returned unparsed, or null when blank.
	 */
	public static String cancelLikeInfo(String uid, String uname, String id,
			String channelId) {
		String url = URLConfig.CANCEL_LIKE_INFO;
		url = urlFormat(url, uid, uname, id, channelId);
		Logger.v(url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.v("response:" + response);
		if (!StringUtil.valid(response, true)) {
			response = null;
		}
		return response;
	}

	/**
	 * Loads a page of comments for one article, with an empty list for "[]" and null on a blank
	 * reply, a non-zero state or bad JSON.
	 */
	public static ArrayList<HashMap<String, String>> GetCommentInfoList(
			String info_id, String channel_id, String start, String rows,
			String create_time, int direction) {

		ArrayList<HashMap<String, String>> infoCommentList = null;
		String url;
		// direction 0 sends only create_time and ignores start and rows. Any other value, such as
		// 1, sends start and rows and ignores create_time.
		if (direction == 0) {
			url = URLConfig.UP_REFRESH_INFO_COMMENT_LIST_URL;
			url = urlFormat(url, info_id, channel_id,
					create_time);
		} else {
			url = URLConfig.DOWN_REFRESH_INFO_COMMENT_LIST_URL;
			url = urlFormat(url, info_id, channel_id,
					start, rows);
		}
		Logger.i("url:" + url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					JSONArray jsonAry = new JSONArray(json.optString("data", ""));
					if (jsonAry.length() == 0) {
						infoCommentList = new ArrayList<HashMap<String, String>>();
					} else {
						infoCommentList = JSONUtil.jsonAryToListMap(jsonAry);
					}

				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return infoCommentList;
	}

	/**
	 * Loads the user's suggestion list filtered by keyWord, with the same state, empty-array and
	 * null rules as GetCommentInfoList.
	 */
	public static ArrayList<HashMap<String, String>> GetSuggestionInfoList(
			String uid, String uname, String app_id, String start, String rows,
			String keyWord) {

		ArrayList<HashMap<String, String>> infoCommentList = null;
		String url = URLConfig.GET_USER_SUGGEST_INFO_LIST_URL;
		url = urlFormat(url, uid, uname, app_id, start, rows, keyWord);
		Logger.i("url:" + url);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("搜索结果:" + response);
		if (StringUtil.valid(response, true)) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.optString("state", "");
				if ("0".equals(state)) {
					JSONArray jsonAry = new JSONArray(json.optString("data", ""));
					if (jsonAry.length() == 0) {
						infoCommentList = new ArrayList<HashMap<String, String>>();
					} else {
						infoCommentList = JSONUtil.jsonAryToListMap(jsonAry);
					}
				} else {
					Logger.i(json.optString("data", ""));
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
		}
		return infoCommentList;
	}

	/**
	 * Posts one comment and reports success only for state "0". Like SubmitUserScriptionChannel, a
	 * missing "msg" field, an unparsable reply or a missing state yields false.
	 */
	public static boolean SubmitUserComment(String uid, String to_uid,
			String info_id, String channel_id, String content,
			String to_comment_id) {

		String url = URLConfig.SUBMIT_USER_INFO_COMMENT_URL;
		url = urlFormat(url, uid, to_uid, info_id, channel_id, content,
				to_comment_id);
		String response = HttpConnector.getStringFromUrl(url.toString());
		Logger.i("回复结果:" + response);
		boolean isSuccess = false;
		try {
			JSONObject jso = new JSONObject(response);
			Logger.i("msg:" + jso.getString("msg"));
			String state = jso.optString("state", "1");
			if ("0".equals(state)) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

}
