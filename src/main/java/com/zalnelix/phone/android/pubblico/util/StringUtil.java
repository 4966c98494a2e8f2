package com.zalnelix.phone.android.pubblico.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	// The src value of an img tag, quoted with double or single quotes.
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * 判断一个字符串是否有效：不为null，去掉空格之后不为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean valid(String str) {
		return valid(str, false);
	}

	/**
	 * 判断一个字符串是否有效
	 * 
	 * @param str
	 * @param isNull
	 *            是否把"null"字符串视为无效
	 * @return
	 */
	public static boolean valid(String str, boolean isNull) {
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		return !(isNull && "null".equalsIgnoreCase(str.trim()));
	}

	/**
	 * null and the text "null" become "", any other value is returned unchanged.
	 */
	public static String escapeNull(String str) {
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * MD5摘要，32位小写十六进制
	 */
	public static String MD5(String str) {
		return digest("MD5", str);
	}

	/**
	 * SHA-1摘要，40位小写十六进制
	 */
	public static String encrypt(String str) {
		return digest("SHA-1", str);
	}

	/**
	 * 取出html中第一张图片的地址，没有图片时返回null
	 */
	public static String getImgSrc(String html) {
		if (html == null) {
			return null;
		}
		Matcher m = IMG_SRC.matcher(html);
		return m.find() ? m.group(1) : null;
	}

	private static String digest(String algorithm, String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
