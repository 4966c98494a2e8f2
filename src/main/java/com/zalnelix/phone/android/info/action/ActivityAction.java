/*
 * Fetches an activity's share information over HTTP by its id and maps the JSON reply into an
 * ActivityEntity. getActivityShareInfo returns null when no response arrives or when the state
 * field is anything other than "0".
 */
package com.zalnelix.phone.android.info.action;

import com.jalbenia.android.common.module.news.common.URLConfig;
import com.zalnelix.phone.android.info.entity.ActivityEntity;
import com.zalnelix.phone.android.pubblico.action.BaseAction;
import com.zalnelix.phone.android.pubblico.common.HttpConnector;
import com.zalnelix.phone.android.pubblico.util.JSONUtil;

import org.json.JSONObject;

public class ActivityAction extends BaseAction {

    public static ActivityEntity getActivityShareInfo(String aid) {
        ActivityEntity entity = new ActivityEntity();
        JSONObject json, data;
        String state;
        String url = URLConfig.GET_ACTIVITY_SHARE_INFO;

        String resp = HttpConnector.getStringFromUrl(urlFormat(url, aid));
        if (resp == null) {
            entity = null;
            return entity;
        }

        json = JSONUtil.strToJson(resp);
        state = json.optString("state");
        // "0" marks success; a missing state reads as an empty string and is rejected as well.
        if (!"0".equals(state)) {
            entity = null;
            return entity;
        }

        // optString turns any key missing from data into an empty string instead of an error.
        data = json.optJSONObject("data");
        entity.setId(data.optString("id"));
        entity.setActivityID(data.optString("aid"));
        entity.setContent(data.optString("content"));
        entity.setImg(data.optString("img"));
        entity.setUrl(data.optString("url"));
        entity.setTitle(data.optString("title"));

        return entity;
    }

}
