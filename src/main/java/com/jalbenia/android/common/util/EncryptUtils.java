package com.jalbenia.android.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptUtils {

	/**
	 * Base64 text decoded to a string in the given charset, e.g. "MTE2LjM5" gives "116.39".
	 */
	public static String base64Decode(String str, String charset) {
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
