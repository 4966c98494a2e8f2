package com.zalnelix.phone.android.pubblico.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集合工具类：a map of strings is stored in preferences as a JSON object text.
 */
public class CollectionUtil {

	/**
	 * Values are kept as their text. An unreadable string gives an empty map.
	 */
	public static Map<String, String> stringToMap(String str) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(str);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.optString(key));
			}
		} catch (JSONException e) {
			Logger.e("stringToMap: " + e.getMessage());
		}
		return map;
	}

	public static String mapToString(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
