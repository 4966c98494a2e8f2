/*
 * Loads a bitmap for a URL in three tiers: a soft-reference map shared through GlobalContext, then
 * a file in the cache directory named by StringUtil.encrypt of the URL, then a download on a
 * static pool of five threads. On a memory or disk hit, loadDrawable calls the callback on the
 * calling thread and returns the bitmap. On a miss it returns null, and the result, possibly null,
 * arrives later through a Handler. Only full-size downloads are written to disk; half-size "cut"
 * results stay in memory.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import com.zalnelix.phone.android.pubblico.util.IOUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncImageLoader:图片异步加载，实现有缓存加载
 * 
 * 
 */
public class AsyncCacheImageViewLoader {

	public static final String TAG = "AsyncImageLoader";

	// 内存缓存
	private Map<String, SoftReference<Bitmap>> imageCache = null;

	/**
	 * Used only to find the package name and cache directory in getFileCacheDir.
	 */
	private Context context = null;

	// 线程池 当图片没缓存 时再单独另起线程处理
	private static ExecutorService pool = Executors.newFixedThreadPool(5); // 固定五个线程来执行任务

	// 回调接口
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * 使用缓存,给大图片有优化作用
	 * 
	 * @param context
	 */
	public AsyncCacheImageViewLoader(Context context) {
		this.context = context;
		// The map is shared through GlobalContext, so entries put by one loader are visible to
		// every other loader.
		imageCache = GlobalContext.getInstance().getImgCache();
	}

	/**
	 * @param cut - 返回图片压缩几倍 true:2 false:1
	 * @param imageUrl
	 * @param callback
	 * @return
	 */
	public Bitmap loadDrawable(final boolean cut,final String imageUrl,
			final ImageCallback callback) {
		// fileName is null only for a null URL; in that case the disk lookup below is skipped.
		String fileName = shaEncode(imageUrl);
		Bitmap img_bit = null;
		// For URL u with cut true the key is "u#cut", so the half-size and full-size bitmaps of
		// one image are cached separately.
		final String cacheKey = cut ? imageUrl + "#cut" : imageUrl;

		// 应用缓存中是否存在
		if (imageCache.containsKey(cacheKey)) {
			// 从缓存中获取

			SoftReference<Bitmap> softReference = imageCache.get(cacheKey);

			// The GC may already have cleared the soft reference under memory pressure; a cleared
			// entry falls through to the disk and network steps.
			if (softReference != null && softReference.get() != null) {
				img_bit = softReference.get();
				callback.imageLoaded(img_bit, imageUrl);
				return img_bit;
			}
		}
		
		// 验证本地存储中是否存在
		if (fileName != null) {
			// The disk file is the same for cut and uncut requests; loadLocalImg halves it on
			// decode when cut is true.
			File tmpFile = new File(getFileCacheDir(this.context), fileName);
			if (tmpFile.exists()) {
				// 本地存储 获取


				img_bit = loadLocalImg(tmpFile,cut);
				// If decoding fails, the method goes on to the network download.
				if (img_bit != null) {
					imageCache.put(cacheKey,
							new SoftReference<Bitmap>(img_bit));
					callback.imageLoaded(img_bit, imageUrl);
					return img_bit;
				}

			}
		}

		// A Handler created without a Looper argument binds to the current thread's Looper, so
		// loadDrawable must run on a thread that has one, and the callback later runs there.
		final Handler handler = new Handler() { // handle 任务
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		// 当图片没缓存 时再单独另起线程处理
		pool.execute(new Runnable() {
			public void run() {


				String fileName = shaEncode(imageUrl);

				File tmpFile = new File(getFileCacheDir(context),
						fileName);

				Bitmap img_bit = getBitmap(imageUrl,cut);

				// 获取成功且本地未缓存时保存

				if (null != img_bit&&!tmpFile.exists()) {
					// Only uncut bitmaps are saved, so a cached file always holds full resolution,
					// and a later cut request can still decode it at half size.
					if (!cut) {
						try {
							tmpFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
				
						saveImageCacheData(img_bit, tmpFile);
					}
					// 加入内存缓存
					imageCache.put(cacheKey,
							new SoftReference<Bitmap>(img_bit));
				}



				// The message is sent even when img_bit is null, so the callback always fires once
				// per miss.
				handler.sendMessage(handler.obtainMessage(0, img_bit));// 执行
			}
		});

		// Null here means the result is still pending, not that loading failed.
		return null;
	}

	/**
	 * 加载远程图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		// Any failure is logged and rethrown as a RuntimeException, and the stream is closed in
		// both cases.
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

	/**
	 * 储存卡 是否存在
	 * 
	 * @return
	 */
	private boolean sdCardLoaded() {
		String state = Environment.getExternalStorageState();
		// MEDIA_MOUNTED means the external storage is mounted with read and write access.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * 得到缓存目录
	 * 
	 * @param context
	 * @return
	 */
	public File getFileCacheDir(Context context) {
		// 返回 sd卡 存在
		if (sdCardLoaded()) {
			// Resolves to external root + "/" + package name + "/img_tmp_file"; mkdirs does
			// nothing when the directory already exists.
			File f = new File(Environment.getExternalStorageDirectory() + "/"
					+ context.getPackageName() + "/img_tmp_file");
			f.mkdirs();
			return f;

		} else {

			// Without external storage, files go to the app's internal cache directory, which
			// Android may empty when storage runs low.
			File f = context.getCacheDir();
			return f;
		}
	}

	/**
	 * 加密
	 * 
	 * @param key
	 * @return
	 */
	public String shaEncode(String key) {
		String encode = null;
		if (key != null)
			encode = StringUtil.encrypt(key);

		return encode;
	}

	/**
	 * 输入流输出
	 * 
	 * @param imageUpload
	 * @return
	 */
	public Bitmap loadLocalImg(File imageUpload,boolean create) {
		// 输入流

		Bitmap bitmap = null;
		SoftReference<Bitmap> sof = null;

		InputStream is;

		try {
			is = new FileInputStream(imageUpload);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 halves each side: an 800x600 file decodes to 400x300, a quarter
			// of the pixels.
			if(create){
				opts.inSampleSize = 2;
			}else{
				opts.inSampleSize = 1;
			}
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// decodeStream returns null for data it cannot decode, so this method then returns
			// null too.
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
					BitmapFactory.decodeStream(is, null, opts));
	
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return softReference.get();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// This point is reached only after FileNotFoundException, when both sof and bitmap are
		// still null.
		if (sof != null)
			return sof.get();
		else

			return bitmap;
	}

	/**
	 * 将图片存储在本地 getFileCacheDir 目录下
	 * 
	 * @param bitmap
	 * @param imageUpload
	 */
	private boolean saveImageCacheData(Bitmap bitmap, File imageUpload) {

		boolean status = false;

		if (null != bitmap) {
			FileOutputStream os = null;
			try {

				os = new FileOutputStream(imageUpload);
				// JPEG stores no alpha channel, so transparent areas are lost in the cached copy;
				// status only records that the file opened.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				status = true;

			} catch (FileNotFoundException e) {
			}

			finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return status;
	}

	/**
	 * 根据传入的url获取对应bitmap
	 * 
	 * @param urlpath
	 * 
	 * @return 获取到的图片，失败时为 null
	 */
	public static Bitmap getBitmap(String urlpath,boolean create) throws OutOfMemoryError {
		Bitmap res_bitMap = null;
		// Returns null right away for a null or empty URL.
		if (urlpath != null && !"".equals(urlpath)) {

			InputStream in_s = null;
			try {
				ByteArrayOutputStream outstream = null;
				byte[] buffer = null;
				int len = -1;
				in_s = HttpConnector.getInputStream(urlpath);
				outstream = new ByteArrayOutputStream();
				// The whole response is read in 128-byte chunks into memory before decoding, so
				// memory use grows with the image size.
				buffer = new byte[128];
				while ((len = in_s.read(buffer)) != -1) {
					outstream.write(buffer, 0, len); // 缓存数据给输出流
				}
				outstream.close();
				in_s.close();// 关闭输入流并关联资源
				byte[] _b = outstream.toByteArray();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Same sampling rule as loadLocalImg: true halves both width and height.
				if(create){
					opts.inSampleSize = 2;
					
				}else{
					opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;
				opts.inDither = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
				res_bitMap = BitmapFactory.decodeByteArray(_b, 0,
						_b.length, opts);
			} 
			catch (java.lang.OutOfMemoryError e) {
				// Out-of-memory errors are logged and rethrown to the caller, while other
				// exceptions are logged and the method returns null.
				Logger.i("Out of memory error");
				throw e;
			} 
			catch (Exception e) {
				Logger.e("Exception" + e.toString());
			}
			finally {
				// Closes the stream when reading fails before the explicit close above.
				IOUtil.closeSilently(in_s);
			}
		}

		return res_bitMap;
	}

}
