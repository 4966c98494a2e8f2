/*
 * Static helpers for tab backgrounds and per-channel feature rules. parseRuleData turns a
 * two-level JSON object into nested maps keyed by channel and rule name, and ruleIsOpen reads that
 * structure to decide whether a rule is switched on.
 */
package com.zalnelix.phone.android.pubblico.business;

import com.jalbenia.android.common.module.news.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YaodianService {

	/**
	 * 选项卡背景图片获取
	 * 
	 * @param n
	 *            选项卡长度
	 */
	public static int getTabWidgetBgId(int n) {
		int drawable = 0;
		// Counts 1 to 5 map to drawables, with case 3 using the unnumbered one; any other count
		// returns 0.
		switch (n) {
		case 1:
			drawable = R.drawable.yaodian_bg_widget1;
			break;
		case 2:
			drawable = R.drawable.yaodian_bg_widget2;
			break;
		case 3:
			drawable = R.drawable.yaodian_bg_widget;
			break;
		case 4:
			drawable = R.drawable.yaodian_bg_widget4;
			break;
		case 5:
			drawable = R.drawable.yaodian_bg_widget5;
			break;
		}
		return drawable;
	}
	/**
	 * 处理json格式的规则字符串并放入HashMap键值对中，解析失败返回null
	 */
	public static HashMap<String, HashMap<String, String>> parseRuleData(
			String data) {

		HashMap<String, HashMap<String, String>> phoneRule = new HashMap<String, HashMap<String, String>>();
		if (data != null && !"".equals(data)) {

			try {
				JSONObject json = new JSONObject(data);
				Iterator<String> it = json.keys();// 某key值对应的json

				while (it.hasNext()) {
					String key = it.next();
					// Each outer value must itself be a JSON object, otherwise the JSONException
					// discards the whole result and null is returned. Null or empty data yields an
					// empty map instead.
					String value = json.getString(key);
					JSONObject in_json = new JSONObject(value);// 获得it下的key对应的json
					HashMap<String, String> map = new HashMap<String, String>();
					Iterator<String> in_it = in_json.keys();
					while (in_it.hasNext()) {
						String in_key = in_it.next();
						String in_value = in_json.getString(in_key);
						map.put(in_key, in_value);
						// A channel is added only once it has a rule, so an empty inner object
						// leaves no entry for that channel.
						phoneRule.put(key, map);
					}
				}
 } catch (JSONException e) {
					phoneRule = null;
			}
		}
		return phoneRule;
	}

	/**
	 * 判断规则是否打开
	 * 
	 * @param data
	 *            规则数据
	 * @param ruleName
	 *            规则名称
	 * @param curChannel
	 *            当前渠道
	 */
	public static Boolean ruleIsOpen(
			HashMap<String, HashMap<String, String>> data, String ruleName,
			String curChannel) {

		// 默认为打开
		Boolean isOpen = true;
		if (data != null && data.size() != 0) {
			// 所有渠道
			HashMap<String, String> all_channel = data.get("所有渠道");
			HashMap<String, String> cur_channel = data.get(curChannel);
			// The all-channel entry wins over the current channel: "1" closes and "0" opens. Any
			// other value falls through, e.g. all-channel "2" with current "1" returns false; with
			// no match the rule stays open.
			if (all_channel != null && all_channel.containsKey(ruleName)) {
				if ("1".equals(all_channel.get(ruleName))) {
					return false;
				} else if ("0".equals(all_channel.get(ruleName))) {
					return true;
				}
			}
			if (cur_channel != null && cur_channel.containsKey(ruleName)) {
				if ("1".equals(cur_channel.get(ruleName))) {
					return false;
				} else if ("0".equals(cur_channel.get(ruleName))) {
					return true;
				}
			}
		}
		return isOpen;
	}
}
