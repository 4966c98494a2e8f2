/*
 * Three static helpers for pictures. One decodes a raw resource at full colour depth and returns
 * it behind a soft reference. One looks up an image's file path in the external MediaStore by its
 * id. One writes a bitmap to a file as PNG. None of them keeps state.
 */
package com.jalbenia.guanxinbing.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtil {

	/**
	 * 以高质量(ARGB_8888)读取本地资源的图片, held softly so a large guide picture can be reclaimed.
	 */
	public static SoftReference<Bitmap> readBitMapHigh(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_8888 stores four bytes per pixel, so a 1080 x 1920 picture takes about 8 MB. The
		// soft reference lets the collector reclaim that memory when it runs low.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			// decodeStream returns null when the resource is not an image, so callers must check
			// both the reference and the bitmap it holds.
			return new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opt));
		} finally {
			try {
				// The finally block closes the resource stream even if decoding throws. A failure
				// to close is ignored.
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 根据相册图片id取图片文件路径; null when the media store has no such picture.
	 */
	public static String getImage(ContentResolver contentResolver, long photoId) {
		String path = null;
		// The query asks for one column (the file path) and passes the id as a selection argument,
		// so the path is read from column 0 of the first row only.
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?",
				new String[] { String.valueOf(photoId) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed whether or not a row matched.
			cursor.close();
		}
		return path;
	}

	/**
	 * 保存图片到上传用的缓存文件 (PNG), replacing what the file held.
	 */
	public static void saveImageCacheData(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// After a write error, the partly written file is deleted so it is not uploaded.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
