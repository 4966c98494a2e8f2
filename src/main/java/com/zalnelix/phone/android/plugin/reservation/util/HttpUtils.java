/*
 * Wraps HTTP calls made through the shared client held by GlobalContext. getFromUrl does a GET and
 * returns the raw body bytes, the getStringFromUrl overloads decode those bytes, and postData
 * sends a map as a UTF-8 form body built by createEntity. Each request method logs and swallows
 * its failures and returns null instead, so callers must check for null. valid is a blank-string
 * check that getStringFromUrl also uses to pick a charset.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.util.Log;

import com.zalnelix.phone.android.pubblico.common.GlobalContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 类功能说明 网络相关请求工具类
 */
public class HttpUtils {
	public static final String TAG = "HttpUtils";

	// 通过URL获取字节数组（Byte[]）
	public static byte[] getFromUrl(String url) {

		// The client comes from the GlobalContext singleton, so every request here shares its
		// configuration and connections.
		GlobalContext g = GlobalContext.getInstance();

		byte[] data = null;
		// 创建Get请求
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		try {
			response = g.getHttpClient().execute(httpGet);
			HttpEntity entity = response.getEntity();
			// The status code is not checked here, so any response that has an entity yields
			// bytes. A missing entity leaves data null, as does any exception below, so null means
			// both "no body" and "failed".
			if (entity != null) {
				data = EntityUtils.toByteArray(entity);
				Log.w(TAG, "下载完成:" + url);
			} else {
				Log.e(TAG, "下载失败:" + url);
			}

		} catch (Exception e) {
			// Aborting drops the connection after a failed execute or read, so it is not left held
			// by the shared client.
			httpGet.abort();
			Log.e(TAG, "下载网络资源:" + url + " exception:" + e.getMessage() + e);
		}

		return data;
	}

	// 通过Url获取String（需要指定编码）
	public static String getStringFromUrl(String urlStr, String encoding) {
		String str = null;
		byte[] data = getFromUrl(urlStr);
		try {

			if (data != null) {
				// A null, empty or whitespace-only encoding falls back to UTF-8. A charset name
				// Java does not support makes the catch below leave str null.
				str = new String(data, !valid(encoding) ? "UTF-8" : encoding);

			}

		} catch (UnsupportedEncodingException e) {
		}

		return str;
	}

	/**
	 * 判断一个字符串是否有效. 去掉空格之后是否有效,或是否为null
	 * 
	 * @param str
	 *            字符串
	 * @param isNull
	 *            是否把"null"字符串视为无效
	 * @return the boolean
	 */
	public static boolean valid(String str, boolean isNull) {
		boolean tag = true;

		// The blank test trims but the "null" test does not, so with isNull true "NULL" is invalid
		// while " null " is still valid.
		if (str == null || "".equals(str.trim())
				|| isNull && "null".equalsIgnoreCase(str)) {
			tag = false;

		}

		return tag;
	}

	/**
	 * 判断一个字符串是否有效. 去掉空格之后是否有效
	 * 
	 * @param str
	 *            字符串
	 * @return the boolean
	 */
	public static boolean valid(String str) {
		return valid(str, false);
	}

	// 编码使用UTF-8
	public static String getStringFromUrl(String urlStr) {
		return getStringFromUrl(urlStr, "UTF-8");

	}
	/**
	 * 上传数据.
	 * 
	 * @param url
	 *            上传地址
	 * @param dataMap
	 *            上传的数据
	 * @return 上传的结果
	 */
	public static String postData(String url, Map<String, String> dataMap) {
		Log.i(TAG, "上传数据 url=" + url + " data=" + dataMap);
		String reChar = null;

		HttpPost postData = new HttpPost(url);

		HttpEntity data = null;
		HttpResponse postResponse = null;
		try {
			// If building the form body fails, data stays null and the request is never sent, so
			// the method returns null without contacting the server.
			data = createEntity(dataMap);
		} catch (UnsupportedEncodingException e1) {
			Log.e(TAG, "UnsupportedEncodingException", e1);
		}
		if (data != null) {

			// 设置entity
			postData.setEntity(data);
			HttpClient httpClient = GlobalContext.getInstance().getHttpClient();
		
			// 执行post请求，并获得返回值
			try {

				postResponse = httpClient.execute(postData);
				Log.i(TAG,
						"getStatusLine="
								+ postResponse.getStatusLine().toString());
				// Only status 200 has its body read, decoded as UTF-8; any other status leaves
				// reChar null.
				if (postResponse.getStatusLine().getStatusCode() == 200) {
					reChar = EntityUtils
							.toString(postResponse.getEntity(), "UTF-8");
					Log.i(TAG, "response:" + reChar);
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, "ClientProtocolException", e);
			} catch (IOException e) {
				Log.e(TAG, "IOException", e);
			} finally {
				// reChar is still null after a non-200 status or an exception, and aborting then
				// releases the connection instead of leaving an unread entity holding it.
				if (reChar == null) {
					postData.abort();
				}
			}
       }
		return reChar;
	}

	/**
	 * 封装请求参数.
	 * 
	 * @param dataMap
	 *            请求参数Map集合
	 * @return UrlEncodedFormEntity 
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	public static HttpEntity createEntity(Map<String, String> dataMap)
			throws UnsupportedEncodingException {
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		// Parameters follow the map's iteration order. String.valueOf turns a null value into the
		// text "null" rather than dropping the key.
		for (String key : dataMap.keySet()) {
			BasicNameValuePair dataVo = new BasicNameValuePair(key,
					String.valueOf(dataMap.get(key)));
			dataList.add(dataVo);
		}

		// Keys and values are form-encoded as UTF-8, e.g. {"q": "a b"} becomes q=a+b.
		UrlEncodedFormEntity data = new UrlEncodedFormEntity(dataList, "UTF-8");
		return data;
	}

}
