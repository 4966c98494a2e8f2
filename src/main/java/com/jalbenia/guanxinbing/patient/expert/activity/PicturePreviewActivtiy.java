/*
 * Shows a full-screen preview of the image whose path arrives in the "imagepath" extra and lets
 * the user accept or cancel it. bitmapUtils loads the image, and once it has loaded, the view is
 * given the bitmap returned by BitmapHelper.zoomBitmap for the screen width and height. OK
 * finishes with RESULT_OK, while cancel finishes without setting a result. getExifOrientation
 * separately maps a file's EXIF orientation tag to a rotation in degrees.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;

/**
 * 图片预览界面
 */
public class PicturePreviewActivtiy extends BaseActivity {

	@ViewInject(R.id.iv_img_view)
	private ImageView imgViewIV;

	@ViewInject(R.id.tv_img_ok)
	private TextView imgOkTv;

	@ViewInject(R.id.tv_img_cancel)
	private TextView imgCancleTv;

	private String filepath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_preview_layout);
		// Fills the @ViewInject fields and binds the @OnClick handlers before init touches
		// imgViewIV.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		setTitle("");
		initTitleBackView();
		filepath = getIntent().getStringExtra("imagepath");

		// Held as final so the load callback can read the screen size when the bitmap arrives.
		final Display display = getWindowManager().getDefaultDisplay();
		bitmapUtils.display(imgViewIV, filepath, new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				container.setImageBitmap(BitmapHelper.zoomBitmap(bitmap, display.getWidth(), display.getHeight()));
			}
		});
	}

	@OnClick(R.id.tv_img_ok)
	private void OkOncli(View v) {
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.tv_img_cancel)
	private void cancelOncli(View v) {
		finish();
	}

	/** 获取照片角度 */
	public int getExifOrientation(String filepath) {
		// Returns 0 when the file cannot be read, has no orientation tag, or holds any value other
		// than the three rotations, such as a mirrored orientation.
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}

		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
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
			}
		}

		return degree;
	}
}
