/*
 * Shared helpers for action classes: urlFormat fills numbered placeholders in a URL template with
 * URL-encoded values, and parseData unwraps the service's standard JSON reply, where "state"
 * decides whether "data" is returned or "msg" is logged.
 */
package com.zalnelix.phone.android.pubblico.action;

import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         <p/>
 *         类功能说明  Action基类
 */
public class BaseAction {
    /**
     * url格式化，参数{0}、{1}、{2}顺序替换
     *
     * @param url
     * @param params
     * @return
     */
    public static String urlFormat(String url, String... params) {
       if(params == null) return url;
	   int paramsLen = params.length;
	   // A blank or "null" template, or an empty parameter list, is returned unchanged.
	   if (!StringUtil.valid(url, true) || paramsLen == 0) {
		   return url;
       }
       for (int i = 0; i < paramsLen; i++) {   //转码
    	   try{
    		   // Encoded values are written back into params, so an array passed directly is
    		   // changed for the caller. A null element ends encoding there, leaving it and later
    		   // values raw. Example: "list?name={0}&page={1}" with "a b" and "2" gives
    		   // "list?name=a+b&page=2".
    		   params[i] = URLEncoder.encode(params[i], "UTF-8");
    	   }catch (UnsupportedEncodingException | NullPointerException e) {
    		   Logger.e("Action encode url param error.");
    		   break;
    	   }
       }
       // MessageFormat treats single quotes in the template as escapes, so a literal quote must be
       // written twice.
       url = MessageFormat.format(url, (Object[]) params);
       return url;
    }

    /**
     * 解析服务返回数据
     * @param data
     * @param isList   是否返回json数组
     * @return
     */
    protected static Object parseData(String data, Boolean isList){
        //如果data为json对象
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.optString("state", "");    //状态
            // Only state "0" is success. A missing "data" becomes "", which fails to parse and
            // ends in the catch.
            if ("0".equals(state)) {
                String dataStr = jsonObject.optString("data", "");
                if(dataStr!=null) return isList?new JSONArray(dataStr):new JSONObject(dataStr);
            } else {
                String msg = jsonObject.optString("msg", "");
                Logger.e(msg);   //错误信息提示
            }
        } catch (JSONException e) {
            Logger.e("数据解析异常");
            Logger.e(e.getMessage());
        }
        // Any non-success state or parse error gives null.
        return null;
    }
}
