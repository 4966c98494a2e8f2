package com.jalbenia.guanxinbing.patient.expert.uils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalbenia.android.common.util.BitmapUtils;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures for the order, chat and preview screens.
 */
public class BitmapHelper {

	/**
	 * The picture file decoded at the largest power-of-two reduction that still covers
	 * width x height (e.g. the screen); null when the file cannot be read.
	 */
	public static Bitmap loadResizedBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			InputStream is = new FileInputStream(path);
			try {
				options.inSampleSize = BitmapUtil.computeSampleSize(is, width, height);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取图片的旋转角度 from its EXIF data.
	 */
	public static int readPictureDegree(String path) {
		return BitmapUtils.getAgency().readPictureDegree(path);
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		return BitmapUtils.getAgency().rotaingImageView(angle, bitmap);
	}

	/**
	 * The bitmap scaled, keeping its proportions, to the largest size that fits in
	 * width x height.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if ((float) width / bitmap.getWidth() <= (float) height / bitmap.getHeight()) {
			return StringUtil.zoomImg(bitmap, width);
		}
		return StringUtil.zoomImgByHeight(bitmap, height);
	}
}
