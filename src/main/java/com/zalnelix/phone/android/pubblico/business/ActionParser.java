package com.zalnelix.phone.android.pubblico.business;

import android.content.Context;

import com.zalnelix.phone.android.plugin.reservation.util.HttpUtils;
import com.zalnelix.phone.android.pubblico.util.JSONUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.ResUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import org.json.JSONObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态列表：fetches the activity feed of one app item a page at a time. Each row holds nickname,
 * time, data, gender, hurl and uid.
 */
public class ActionParser {

	private static ActionParser instance;

	private ActionParser() {
	}

	public static synchronized ActionParser getInstance(Context context) {
		if (instance == null) {
			instance = new ActionParser();
		}
		return instance;
	}

	/**
	 * The page that follows the rows already held. The address comes from the "action_list"
	 * string resource, as the follow request's comes from "action_atte"; its placeholders {0} to
	 * {3} take appid, indexid, itemid and the number of rows held. The reply is the news envelope
	 * {"state":"0","data":[rows]}. Returns null when there is no such resource, the request fails or
	 * the reply holds no array, and null or an empty list when there are no more rows.
	 */
	public ArrayList<HashMap<String, String>> getAction(Context context,
			ArrayList<HashMap<String, String>> held, String appid, String indexid, String itemid) {
		int resId = ResUtil.getResid(context, "string", "action_list");
		if (resId == 0) {
			Logger.e("action_list not defined");
			return null;
		}
		String url = MessageFormat.format(context.getString(resId), appid, indexid, itemid,
				String.valueOf(held == null ? 0 : held.size()));
		Logger.v(url);
		String result = HttpUtils.getStringFromUrl(url);
		if (!StringUtil.valid(result, true)) {
			return null;
		}
		JSONObject reply = JSONUtil.strToJson(result);
		return reply == null ? null : JSONUtil.jsonAryToListMap(reply.optJSONArray("data"));
	}
}
