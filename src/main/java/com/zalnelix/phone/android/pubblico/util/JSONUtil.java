/*
 * Converts org.json values into Java collections and parses strings into JSON objects or arrays.
 * json2map keeps the nesting by turning inner objects into nested maps. toMap and the two
 * jsonAryToListMap variants instead flatten every value to a string through StringUtil.escapeNull,
 * and the list converters call toMap for each array element. The string parsers return null
 * instead of throwing.
 */
package com.zalnelix.phone.android.pubblico.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */

public class JSONUtil {

	/**
	 * @Title: json2map
	 * @Description: json转map
	 * @param json
	 * @param map
	 *      void
	 */
	public static void json2map(JSONObject json, Map<String, Object> map) {
		// Fills the caller's map in place, replacing any existing entries that have the same keys.
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			Object value = null;
			try {
				value = json.get(key);
				// Only nested objects are recursed into; arrays and primitives are stored as text,
				// so {"a":{"b":1},"c":[1,2]} gives a mapped to a nested map and c mapped to the
				// escapeNull form of "[1,2]".
				if (value instanceof JSONObject) {
					Map<String, Object> nj = new HashMap<String, Object>();
					json2map((JSONObject) value, nj);
					value = nj;
				} else {
					value = StringUtil.escapeNull(value.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If get fails, value stays null and the key is still added with a null value.
			map.put(key, value);
		}
	}

	/**
	 * @Title: toMap
	 * @Description: json 转HashMap
	 * @param json
	 * @return
	 *    HashMap<String, String>
	 */
	public static HashMap<String, String> toMap(JSONObject json) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next().toString();
			// String.valueOf renders every value as text, including nested objects and arrays.
			hashMap.put(key,
					StringUtil.escapeNull(String.valueOf(json.opt(key))));
		}
		return hashMap;
	}

	/**
	 * @Title: jsonAryToListMap
	 * @Description: json转listmap
	 * @param jsonAry
	 * @return
	 *    ArrayList<HashMap<String, String>>
	 */
	public static ArrayList<HashMap<String, String>> jsonAryToListMap(
			JSONArray jsonAry) {
		ArrayList<HashMap<String, String>> list = null;
		HashMap<String, String> map = null;

		// A null or empty array returns null rather than an empty list, so callers have to check
		// for null.
		if (jsonAry != null && jsonAry.length() != 0) {
			list = new ArrayList<HashMap<String, String>>();
			JSONObject jo = null;
			int len = jsonAry.length();
			for (int i = 0; i < len; i++) {
				jo = null;
				try {
					// An element that is not an object makes getJSONObject throw and is skipped,
					// so the result can be shorter than the array.
					jo = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jo != null) {
					map = JSONUtil.toMap(jo);
					if (map != null) {
						list.add(map);
					}
				}
			}
		}
		return list;
	}

	/**
	 * @param jsonAry
	 * @return
	 *    List<Map<String,String>>
	 */
	public static List<Map<String, String>> jsonAryToListMap2(JSONArray jsonAry) {
		// Same conversion as jsonAryToListMap; only the declared type of the returned list
		// differs.
		List<Map<String, String>> list = null;
		HashMap<String, String> map = null;

		if (jsonAry != null && jsonAry.length() != 0) {
			list = new ArrayList<Map<String, String>>();
			JSONObject jo = null;
			int len = jsonAry.length();
			for (int i = 0; i < len; i++) {
				jo = null;
				try {
					jo = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jo != null) {
					map = JSONUtil.toMap(jo);
					if (map != null) {
						list.add(map);
					}
				}
			}
		}
		return list;
	}

	/**
	 * String转JSONObject
	 * 	* @param str	* @return
	 */

	public static JSONObject strToJson(String str) {
		JSONObject jo = null;
		// A string that StringUtil.valid(str, true) rejects returns null without any attempt to
		// parse, and malformed JSON also ends in null.
		if (!StringUtil.valid(str, true)) {
			return jo;
		}
		try {
			jo = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * String转JSONArray
	 * 	* @param str	* @return
	 */

	public static JSONArray strToJsonAry(String str) {
		JSONArray jsonAry = null;
		// Same contract as strToJson, for arrays.
		if (!StringUtil.valid(str, true)) {
			return jsonAry;
		}
		try {
			jsonAry = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonAry;
	}

}
