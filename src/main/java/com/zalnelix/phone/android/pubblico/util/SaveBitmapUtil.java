/*
 * Caches network images as files on external storage: returnBitMap downloads and decodes a URL,
 * saveBimmap writes it as JPEG, and loadLocalImg, fileIsExist and deleBimmap reach the same file
 * again. Each file sits at <external storage>/<package name>/imgtemp/<adv_index>/<url with ':' and
 * '/' removed>, so the same urls and adv_index must be passed to every call to hit one file.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片的本地缓存
 * 
 */
public class SaveBitmapUtil {
	public static String INDEXNEW_MESSAGE_BMP = "indexnew_message";
	public static String INDEXNEW_AD_BMP = "indexnew_ad";

	public static File getFileCacheDir(Context context, String adv_index) {
		File f = new File((Environment.getExternalStorageDirectory() + "/")
				+ context.getPackageName() + "/imgtemp/" + adv_index);
		// Called on every lookup, so even read, exists and delete calls create the folder; the
		// result is not checked.
		f.mkdirs();
		return f;
	}

	/**
	 * 保存图片到sd卡
	 */
	public static Boolean saveBimmap(String urls, Context ctx, String adv_index) {
		Bitmap thePic = returnBitMap(urls, 1);
		if (thePic == null) {
			return false;
		}
		String url = urls.replace(":", "").replace("/", "");
		File bitfile = new File(getFileCacheDir(ctx, adv_index), url);
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			fos = new FileOutputStream(bitfile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			// Quality 100 is the highest JPEG setting; compress returns false when it cannot
			// write.
			saved = thePic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close also counts as not saved.
					saved = false;
				}
			}
		}
		if (!saved) {
			// Removes a partial file so fileIsExist and loadLocalImg don't find it.
			bitfile.delete();
		}
		return saved;
	}

	public static Bitmap returnBitMap(String url, int isList) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		Bitmap decoded = null;

		try {
			imageUrl = new URL(url);
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}

		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Five-second limit on each read.
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();
			// Any status other than 200 leaves the result null.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bmpFactoryOptions.inPurgeable = true;
				bmpFactoryOptions.inInputShareable = true;
				if (isList == 1) {
					decoded = BitmapFactory.decodeStream(is, null,
							bmpFactoryOptions);
				} else {
					decoded = BitmapFactory.decodeStream(is, null,
							bmpFactoryOptions);// 将流转换为Bitmap图像
				}
				is.close();
				conn.disconnect();
				// only handed out once the stream is fully closed
				bitmap = decoded;
			}
		} catch (OutOfMemoryError oom) {
			// On running out of memory the decoded bitmap, if any, is recycled and the method
			// returns null.
			if (decoded != null && !decoded.isRecycled()) {
				decoded.recycle();
			}
			System.gc();
			Log.i("d", "OutOfMemoryError");
		} catch (Exception e) {
			// Any other failure, including an IOException from close after a successful decode,
			// also returns null.
			Log.i("d", "memory Exception");
		} finally {
			IOUtil.closeSilently(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 删除图片
	 */
	public static Boolean deleBimmap(String urls, String adv_index,
			Context context) {

		String url = urls.replace(":", "").replace("/", "");
		File bitfile = new File(getFileCacheDir(context, adv_index), url);
		// False when the file was missing or could not be removed.
		Boolean delefile = bitfile.delete();
		if (!delefile) {
			return false;
		}
		return true;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param urls
	 *            原图片地址
	 * @return 本地缓存的图片，读取失败时为null
	 */
	public static Bitmap loadLocalImg(String urls, Context ctx,
			String adv_index) {

		Bitmap bitmap = null;
		String url = urls.replace(":", "").replace("/", "");
		File imageUpload = new File(getFileCacheDir(ctx, adv_index), url);
		try {
			// A missing file is caught below and gives null, as does data that decodeStream cannot
			// read.
			InputStream is = new FileInputStream(imageUpload);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			// Unlike the download's RGB_565, cached copies load at 4 bytes per pixel with alpha.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			bitmap = image;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 判断文件是否存在
	 */
	public static Boolean fileIsExist(Context ctx, String adv_index, String urls) {
		String url = urls.replace(":", "").replace("/", "");
		File imageUpload = new File(getFileCacheDir(ctx, adv_index), url);
		if (imageUpload.exists()) {
			return true;
		} else {
			return false;
		}
	}

}
