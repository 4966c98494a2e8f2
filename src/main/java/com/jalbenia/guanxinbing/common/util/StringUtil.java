package com.jalbenia.guanxinbing.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class StringUtil {

	/**
	 * The picture's thumbnail of width x height on the image server, e.g.
	 * "http://image-store.example/a/b.jpg", 100, 100 gives
	 * "http://img.appsite.example/b.jpg@1e_100w_100h_1c_0i_1o_50Q_1x.jpg" (the same rewrite as
	 * CommonUtil.compressionImage, with the size given). null or blank gives "".
	 */
	public static String transImgUrl(String url, int width, int height) {
		if (url == null || url.trim().length() == 0) {
			return "";
		}
		String[] bodies = url.split("/");
		StringBuffer newUrl = new StringBuffer();
		newUrl.append("http://img.appsite.example/");
		newUrl.append(bodies[bodies.length - 1]);
		newUrl.append("@1e_" + width + "w_" + height + "h_1c_0i_1o_50Q_1x");
		if (url.endsWith("jpg")) {
			newUrl.append(".jpg");
		} else {
			newUrl.append(".png");
		}
		return newUrl.toString();
	}

	/**
	 * 按宽度等比缩放：the bitmap scaled, keeping its proportions, to newWidth pixels wide.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth) {
		float scale = ((float) newWidth) / bm.getWidth();
		return scale(bm, scale);
	}

	/**
	 * 按高度等比缩放：the bitmap scaled, keeping its proportions, to newHeight pixels high.
	 */
	public static Bitmap zoomImgByHeight(Bitmap bm, int newHeight) {
		float scale = ((float) newHeight) / bm.getHeight();
		return scale(bm, scale);
	}

	private static Bitmap scale(Bitmap bm, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * null (and the text "null") as "".
	 */
	public static String escapeNull(String str) {
		return com.zalnelix.phone.android.pubblico.util.StringUtil.escapeNull(str);
	}

	/**
	 * 是否含有符号或数字 (a name may hold neither): true when any character is a digit, a
	 * punctuation mark or a symbol.
	 */
	public static boolean isContainSymbolAndDigtal(String str) {
		return str.matches("(?s).*[\\p{N}\\p{P}\\p{S}].*");
	}

	/**
	 * 是否只由数字和字母组成 (a payment serial number): at least one character, each 0-9, a-z or
	 * A-Z.
	 */
	public static boolean isDigitAndLetter(String str) {
		return str.matches("[0-9a-zA-Z]+");
	}
}
