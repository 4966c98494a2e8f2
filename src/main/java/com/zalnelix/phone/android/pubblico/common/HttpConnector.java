/*
 * Fetches URLs with blocking GETs. getInputStream opens the connection and checks the status,
 * getFromUrl reads that stream fully into bytes, and getStringFromUrl decodes those bytes as
 * UTF-8. Each layer returns null when the one below it did, so a failure at any step reaches the
 * caller as null.
 */
package com.zalnelix.phone.android.pubblico.common;

import com.zalnelix.phone.android.pubblico.util.IOUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络联接：blocking HTTP GETs, to be called off the UI thread. Every method gives null when the
 * request fails or the server answers with a status other than 200.
 */
public class HttpConnector {

	/**
	 * In milliseconds: 15 s to connect, and 30 s to wait between reads of the response.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 打开url的输入流; the caller closes it.
	 */
	public static InputStream getInputStream(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			// getResponseCode sends the request and blocks until the status line arrives. A status
			// other than 200 releases the connection before null is returned.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e("HttpConnector " + conn.getResponseCode() + ": " + url);
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			Logger.e("HttpConnector " + url + " : " + e.getMessage());
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	/**
	 * url的全部内容
	 */
	public static byte[] getFromUrl(String url) {
		InputStream is = getInputStream(url);
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads until the end of the stream. The finally block closes the stream on success
			// and on failure.
			IOUtil.copyStream(is, out);
			return out.toByteArray();
		} catch (IOException e) {
			Logger.e("HttpConnector " + url + " : " + e.getMessage());
			return null;
		} finally {
			IOUtil.closeSilently(is);
		}
	}

	/**
	 * url的内容，按UTF-8解码
	 */
	public static String getStringFromUrl(String url) {
		byte[] data = getFromUrl(url);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
