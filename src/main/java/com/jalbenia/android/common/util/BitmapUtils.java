package com.jalbenia.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Local picture helpers: decode a photo file, read its EXIF rotation and turn it upright.
 */
public class BitmapUtils {
	private BitmapUtils() {

	}
	private static BitmapUtils agency = null;

	public static BitmapUtils getAgency() {
		if (agency == null) {
			agency = new BitmapUtils();
		}
		return agency;
	}

	/**
	 * Decodes the whole file at full size in the given pixel format; null when it is not a picture.
	 */
	public Bitmap decodeLocalFileToBitmapFine(String path, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取图片的旋转角度 (0, 90, 180 or 270) from the file's EXIF orientation; 0 without one.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片 clockwise by angle degrees.
	 */
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
