/*
 * Holds the process-wide caches and network helpers behind one lazily created instance. Raw
 * response bytes go through getUrlData and getUrlDataAndCache, which consult a disk cache keyed by
 * the URL's hashCode and fall back to HttpConnector, and getUrlRespAndCache decodes them as UTF-8.
 * Images go through getCacheImage, which tries a memory LRU, then a file cache, both keyed by the
 * URL's MD5, and finally downloads with downsampling into both. xUtils HttpUtils and BitmapUtils
 * are created on demand; destroy and flush act on the caches.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalbenia.android.common.module.news.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.IOUtil;
import com.zalnelix.phone.android.pubblico.util.LruCache;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class GlobalContext {

	private LruCache<String, Object> cache; // 通用对象的内存缓存
	private LruCache<String, Bitmap> bitmapCache = null; // 图片内存缓存
	private DiskCache dataCache = null; // 数据缓存
	private FileCache picsCache = null; // 图片文件缓存
	/**
	 * Created in init and handed out by getImgCache; no other method here reads or writes it.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = null;// 将缓存记录到HashMap中
	/**
	 * Created by the first getInstance call and kept in this static field from then on.
	 */
	private static GlobalContext instance; // 单实例
	private HttpUtils finalHttp = null; // 网络联接
	private BitmapUtils finalBitmap = null;

	/**
	 * Static, starts true and is not changed anywhere in this class.
	 */
	public static Boolean netStatus = true; // 是否有网络
	/**
	 * Directory names passed to DiskCache and FileCache in init.
	 */
	public static final String CACHE_DIR_DATA = "data";
	public static final String CACHE_DIR_PICS = "pics";

	private GlobalContext() {
		init();
	}

	public static GlobalContext getInstance() {
		if (instance == null) {
			instance = new GlobalContext();
		}
		return instance;
	}

	/**
	 * (初始化方法)
	 */
	public void init() {
		// Runs from the constructor; calling it again replaces every cache and the HttpUtils with
		// new instances, discarding what the old ones held.
		cache = new LruCache<String, Object>(32);
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		bitmapCache = new LruCache<String, Bitmap>(128);
		dataCache = new DiskCache(CACHE_DIR_DATA);
		picsCache = new FileCache(CACHE_DIR_PICS);
		finalHttp = new HttpUtils();
	}

	/**
	 * (文件缓存)
	 * 
	 * @return
	 */
	public FileCache getFileCache() {
		return this.picsCache;
	}

	public Map<String, SoftReference<Bitmap>> getImgCache() {
		return this.imageCache;
	}

	/**
	 * 带缓存的http连接
	 * 
	 * @return
	 */
	public HttpClient getHttpClient() {
		// Recreates the HttpUtils if it is null, then returns its underlying Apache client.
		if (finalHttp == null) {
			finalHttp = new HttpUtils();
		}
		return finalHttp.getHttpClient();
	}

	public HttpUtils getHttpProxy() {
		if (finalHttp == null) {
			finalHttp = new HttpUtils();
		}
		return finalHttp;
	}

	/**
	 * Keeps the first context passed; later calls return the same instance whatever context they
	 * pass, until closeBitmapProxy resets it. pubblico_default_img serves as both the loading and
	 * the failure image.
	 */
	public BitmapUtils getBitmapProxy(Context context) {
		if (finalBitmap == null) {
			finalBitmap = new BitmapUtils(context);
			finalBitmap.configDefaultLoadFailedImage(R.drawable.pubblico_default_img);
			finalBitmap.configDefaultLoadingImage(R.drawable.pubblico_default_img);
		}
		return finalBitmap;
	}

	/**
	 * Clears the xUtils cache and drops the instance, so the next getBitmapProxy call builds a
	 * fresh one.
	 */
	public void closeBitmapProxy() {
		if (finalBitmap != null) {
			finalBitmap.clearCache();
			finalBitmap = null;
		}
	}

	/**
	 * (缓存通用对象)
	 * 
	 * @param key
	 * @param val
	 */
	public synchronized void cache(String key, Object val) {
		this.cache.put(key, val);
	}

	/**
	 * (清除通用对象缓存)
	 */
	public synchronized void clearCache() {
		this.cache.clear();
	}

	/**
	 * (获取缓存对象的方法)
	 * 
	 * @param key
	 * @return
	 */
	public Object getCached(String key) {
		return this.cache.get(key);
	}

	/**
	 * (获取内存缓存的通用对象)
	 * 
	 * @return
	 */
	public LruCache<String, Object> getCache() {
		return this.cache;
	}

	/**
	 * (获取数据缓存)
	 * 
	 * @return
	 */
	public DiskCache getDataCache() {
		return this.dataCache;
	}

	/**
	 * (获取图片文件内存缓存)
	 * 
	 * @return
	 */
	public LruCache<String, Bitmap> getBitmapCache() {
		return this.bitmapCache;
	}

	/**
	 * (由网络地址返回对应byte数据)
	 * 
	 * @param url
	 * @return
	 */
	public byte[] getUrlData(String url) {
		// An invalid URL returns null. Otherwise the disk cache is checked first, and on a miss
		// the body is fetched and stored with the current time, whatever the fetch returned.
		byte[] data = null;

		if (!StringUtil.valid(url)) {
			return data;
		}

		// Two URLs with equal hashCode share one disk-cache entry.
		int key = url.hashCode(); // 根据url计算缓存的key

		if (dataCache.isDataAvailable(key, 0)) {
			data = dataCache.get(key, 0);
		} else {
			data = HttpConnector.getFromUrl(url);
			dataCache.put(key, data, System.currentTimeMillis()); // 存入缓存
		}
		return data;
	}

	/**
	 * 根据url从后台获取数据，并将数据缓存
	 * 
	 * @param url
	 * @param debug
	 *            为true时先从网络获取数据，否则优先读取缓存
	 * @return
	 */
	public byte[] getUrlDataAndCache(String url, boolean debug) {
		// With debug true the order is network, then cache, then network once more if both gave
		// null; with debug false it is cache first and network only on a miss. Only non-null
		// downloads are stored, and a null url throws from hashCode.
		byte[] data = null;

		int key = url.hashCode(); // 根据url计算缓存的key

		if (debug) {
			data = HttpConnector.getFromUrl(url);

			if (data != null) {
				dataCache.put(key, data, System.currentTimeMillis()); // 存入缓存
			}
		}

		if (data == null) {
			data = dataCache.get(key, 0);
		}

		if (data == null) {
			data = HttpConnector.getFromUrl(url);

			if (data != null) {
				dataCache.put(key, data, System.currentTimeMillis()); // 存入缓存
			}
		}
		return data;
	}

	/**
	 * Passes debug = true, so each call tries the network before the cache.
	 */
	public byte[] getUrlDataAndCache(String url) {
		return getUrlDataAndCache(url, true);
	}

	public String getUrlRespAndCache(String url) {
		return getUrlRespAndCache(url, true);
	}

	/**
	 * Returns null when nothing was obtained or the body is empty.
	 */
	public String getUrlRespAndCache(String url, boolean debug) {
		String resp = null;
		byte[] data = getUrlDataAndCache(url, debug);

		if (data == null || data.length == 0) {
			return resp;
		}

		try {
			resp = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return resp;
	}

	/**
	 * (获取缓存图形－http)
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getCacheImage(String url, boolean debug) {
		// Lookup order is the memory LRU, then the file cache, then the network only when debug is
		// true; with debug false a double miss returns null. A file-cache hit is returned without
		// being copied into the memory LRU.
		String name = StringUtil.MD5(url);
		InputStream is = null;
		Bitmap image = bitmapCache.get(name);
		if (null == image) {
			image = picsCache.get(name);
			if (null == image && debug) {
				is = HttpConnector.getInputStream(url);
			}
			if (is != null) {
				// Measuring the image consumes the stream, so the stream is closed and the URL is
				// opened again for the real decode.
				int size = BitmapUtil.computeSampleSize(is, 160, 160);
				IOUtil.closeSilently(is);
				is = HttpConnector.getInputStream(url);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// With inSampleSize N, decoding keeps every Nth pixel in each dimension. A
				// 1600x1200 source with N = 4 becomes 400x300, which at 4 bytes per ARGB_8888
				// pixel takes 480,000 bytes.
				opt.inSampleSize = size;
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					image = BitmapFactory.decodeStream(is, null, opt);
					if (image != null) {
						// Only a successfully decoded bitmap is stored, in both caches under the
						// MD5 name.
						picsCache.put(name, image);
						bitmapCache.put(name, image);
					}
				} catch (Exception err) {
					err.printStackTrace();
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	// getCacheImage
	public Bitmap getCacheImage(String url, boolean debug, int width, int height) {
		// Same flow as the two-argument version, but the sample size targets the given width and
		// height instead of 160x160.
		String name = StringUtil.MD5(url);
		InputStream is = null;
		Bitmap image = bitmapCache.get(name);
		if (null == image) {
			image = picsCache.get(name);
			if (null == image && debug) {
				is = HttpConnector.getInputStream(url);
			}
			if (is != null) {
				int size = BitmapUtil.computeSampleSize(is, width, height);
				IOUtil.closeSilently(is);
				is = HttpConnector.getInputStream(url);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = size;
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					image = BitmapFactory.decodeStream(is, null, opt);
					if (image != null) {
						picsCache.put(name, image);
						bitmapCache.put(name, image);
					}
				} catch (Exception err) {
					err.printStackTrace();
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	/**
	 * Passes debug = true, so a miss in both caches downloads the image.
	 */
	public Bitmap getCacheImage(String url) {
		return getCacheImage(url, true);
	}

	/**
	 * (释放资源)
	 */
	public void destroy() {
		// Empties both memory caches and closes the disk data cache. imageCache, picsCache and the
		// xUtils helpers are left as they are, and the fields keep their instances.
		if (this.cache != null) {
			this.cache.clear();
		}
		if (this.bitmapCache != null) {
			this.bitmapCache.clear();
		}
		if (this.dataCache != null) {
			this.dataCache.close();
		}
	}

	public void flush() {
		// Forwards to the data cache's flush and does nothing when the data cache is null.
		if (this.dataCache != null) {
			this.dataCache.flush();
		}
	}

	// 单例模式需不需要重写clone方法？
	public Object clone() {
		// Throws on every call, so the single instance cannot be copied through clone.
		throw new RuntimeException("GlobalContext should not be cloned!");
	}

	// 获取缓存目录
	// 有SD卡则获取SD卡路径下的缓存目录，没有则查找应用程序目录下获取;
	public static String getCacheRootPath() {
		// Uses external storage when it is mounted, otherwise the application's cache directory
		// from YdApp, and appends AppConfig.CACHE_ROOT_PATH in both cases.
		String path;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath()
					+ AppConfig.CACHE_ROOT_PATH;
		} else {
			Context app = YdApp.getInstance();
			path = app.getCacheDir().getPath() + AppConfig.CACHE_ROOT_PATH;
		}

		return path;
	}

	// 获取图片缓存目录
	public static String getImgCachePath() {
		// The image subdirectory is appended to the root chosen by getCacheRootPath.
		return getCacheRootPath() + AppConfig.IMG_CACHE_SUB_PATH;
	}
}
