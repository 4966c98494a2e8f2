package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnelix.phone.android.pubblico.common.HttpConnector;

import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			IOUtil.closeSilently(is);
		}
	}

	/**
	 * Reads the image size from the stream (which it consumes) and gives the power-of-two sample
	 * size that brings it within width x height, at least 1. A stream that is not an image gives 1.
	 */
	public static int computeSampleSize(InputStream is, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opt);
		int size = 1;
		if (opt.outWidth <= 0 || opt.outHeight <= 0 || width <= 0 || height <= 0) {
			return size;
		}
		while (opt.outWidth / (size * 2) >= width && opt.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}

	/**
	 * 下载网络图片，失败时为 null
	 */
	public static Bitmap getBitmap(String url) {
		InputStream is = HttpConnector.getInputStream(url);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			IOUtil.closeSilently(is);
		}
	}

	/**
	 * 缩放为 size x size
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}
}
