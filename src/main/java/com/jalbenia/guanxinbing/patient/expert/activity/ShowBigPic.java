/*
 * Shows one image scaled to the display. The source comes from intent extras, checked in order: a
 * local file path, then an image URL, then raw bytes under "bitmap". Only the first present source
 * is used, and each goes through a BitmapHelper method with the display width and height.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片预览
 * 
 */
public class ShowBigPic extends BaseActivity{
	private ImageView iv_show_big_pic;
	private String path;
	private String imageUrl;
	private byte[] bis;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_pic);
		setTitle("图片预览");
		initTitleBackView();
		
		iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);
		path = getIntent().getStringExtra("path");
		imageUrl = getIntent().getStringExtra("imageUrl");
		// All three extras are read, but the checks below use only the first non-empty one; path
		// wins over imageUrl, and imageUrl over the bytes.
		bis = getIntent().getByteArrayExtra("bitmap");
		
		Display display = getWindowManager().getDefaultDisplay();
		if (!TextUtils.isEmpty(path)) {
			// A local file is decoded already resized to the display bounds, rather than loaded
			// full size and scaled afterwards.
			iv_show_big_pic.setImageBitmap(BitmapHelper.loadResizedBitmap(path,display.getWidth(),display.getHeight()));
		} else if (!TextUtils.isEmpty(imageUrl)) {

			// The URL is loaded by bitmapUtils, and the callback sets the image itself so it can
			// be scaled first.
			bitmapUtils.display(iv_show_big_pic, imageUrl,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							((ImageView) container).setImageBitmap(BitmapHelper.zoomBitmap(bitmap,display.getWidth(),display.getHeight()));
						}

						// On failure the view is left as it is, with no placeholder or message.
						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {

						}
					});
		} else if (bis != null) {
			// The whole byte array is decoded, then scaled the same way as the downloaded image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0,bis.length);
			iv_show_big_pic.setImageBitmap(BitmapHelper.zoomBitmap(bitmap,display.getWidth(),display.getHeight()));

		}

	}

}
