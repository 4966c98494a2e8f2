/*
 * Loads bitmaps from URLs on a shared pool of six threads and hands them back through
 * ImageCallback. A static soft-reference map, shared by all instances, is checked first, and on a
 * hit the callback runs at once on the caller's thread. On a miss a worker fetches the bitmap,
 * caches it and posts it to a Handler made by the caller, which runs the callback on that caller's
 * thread.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import com.zalnelix.phone.android.pubblico.util.IOUtil;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 *         在AsyncImageViewLoader中主要做了以下几件事情： 1.主程序调用AsyncImageViewLoader.loadDrawable()函数
 *         2.AsyncImageViewLoader.loadDrawable首先去检查有没有缓存 ，如果有则返回缓存 ，如果没有，则传递参数到ExecutorService线程池中进行图片加载
 *         3.加载完成之后，利用Handler把参数传递回去。
 */
//异步加载图片
public class AsyncImageViewLoader {

	/**
	 * log tag
	 */
	public static final String TAG = "AsyncImageLoader";

	

	private static Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private static ExecutorService pool = Executors.newFixedThreadPool(6);

	/**
	 * Always returns null, so results arrive only through the callback, either immediately on a
	 * cache hit or later through the Handler.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {

		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				callback.imageLoaded(softReference.get(), imageUrl);
				return null;
			} else {
				// 缓存被回收，从缓存中移除
				imageCache.remove(imageUrl);
			}
		}
		// Created on the calling thread, so the caller needs a Looper, and handleMessage and the
		// callback run on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};
		// 利用线程池进行图片加载
		pool.execute(new Runnable() {
			public void run() {
				// 加载图片
				Bitmap img_bit = null;
				try {
					img_bit = BitmapUtil.getBitmap(imageUrl);
				} catch (OutOfMemoryError err) {
					// After an OutOfMemoryError the whole cache is cleared, but the null bitmap is
					// still cached and delivered, so callbacks must accept a null Bitmap.
					Logger.i("memory out ,then clear image cache");
					clearImageCache();
				}
				imageCache.put(imageUrl, new SoftReference<Bitmap>(img_bit));
				handler.sendMessage(handler.obtainMessage(0, img_bit));
			}
		});
		return null;
	}

	/**
	 * Any failure is logged and rethrown as an unchecked exception; the stream is closed either
	 * way.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		InputStream is = null;
		try {
			is = new URL(imageUrl).openStream();
			return Drawable.createFromStream(is,
					"src");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			throw new RuntimeException(e);
		} finally {
			IOUtil.closeSilently(is);
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bit, String imageUrl);
	}

	/**
	 * Synchronized on the class; empties the shared map and then asks the VM to collect the
	 * released bitmaps.
	 */
	public static synchronized void clearImageCache() {
		imageCache.clear();
		System.gc();
	}
}
