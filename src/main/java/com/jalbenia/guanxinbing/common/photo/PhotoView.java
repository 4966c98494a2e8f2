/*
 * Shows images one at a time in a horizontal gallery, in one of two modes picked from the intent.
 * With a "position" extra other than -1 it is view-only: URLs from "imgs" are loaded by
 * BitmapUtils and shrunk to the screen. Otherwise it reads the "aibum" extra and shows mini
 * thumbnails of the ticked items. In that mode a title-bar button returns the album with
 * RESULT_OK. onCreate's order matters, since getIntentInfo sets the mode, parsePhotoData fills
 * imagesList, and initImageGallery takes its size for the counter that initButton then shows.
 */
package com.jalbenia.guanxinbing.common.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.guanxinbing.common.R;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.common.view.EcoGalleryAdapterView;
import com.jalbenia.guanxinbing.common.view.EcoGalleryOne;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class PhotoView extends BaseActivity {

	EcoGalleryOne images;
	private String[] imgs;
	TextView ctitle_txt;
	private BitmapUtils bitmapUtils;

	private PhotoAibum aibum;//图片

	private int index = 0;

	/**
	 * Soft references let the system reclaim thumbnails under memory pressure, so any entry may
	 * later yield null.
	 */
	private List<SoftReference<Bitmap>> imagesList = new ArrayList<SoftReference<Bitmap>>();

	boolean commentLoad = false;

	boolean canZan = true;

	private int totalImg = 0;
	private int nowPosition = 0;
	private boolean scanOnly;
	/**
	 * Stays -1 in album mode, where it is also passed to setSelection.
	 */
	private int position = -1;
	
	private int screenWidth = 0;
	private int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_view);
		ViewUtils.inject(this);

		setTitle("图片预览");
		// Screen size bounds the bitmaps loaded in view-only mode.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		getIntentInfo();
		parsePhotoData();
		initImageGallery();
		initButton();
		
		bitmapUtils = new BitmapUtils(this);
	}

	public void initButton() {
		TextView main_back = (TextView) findViewById(R.id.cmain_back);
		main_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		TextView rightBtn = (TextView) findViewById(R.id.ctv_right_word);
		if (!scanOnly) {
			rightBtn.setVisibility(View.VISIBLE);
			// Shows the number of thumbnails actually built, e.g. "发送(2)", which needs totalImg
			// set by initImageGallery first.
			rightBtn.setText("发送(" + totalImg + ")");
			rightBtn.setOnClickListener(new View.OnClickListener () {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// Sends back the album as this screen received it; nothing here changes its
					// flags.
					intent.putExtra("aibum", aibum);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	/**
	 * 解析图片数据
	 */
	private void parsePhotoData() {
		if (aibum != null) {
			List<PhotoItem> list = aibum.getBitList();
			for (PhotoItem item : list) {
				if(item.isSelect()){
					// Each ticked item is looked up by its media ID in the system thumbnail store
					// at MINI_KIND size.
					Bitmap map = MediaStore.Images.Thumbnails.getThumbnail(
							this.getContentResolver(), item.getPhotoID(),
							MediaStore.Images.Thumbnails.MINI_KIND, null);
					// Items with no thumbnail are skipped, so imagesList can be shorter than the
					// number of ticked items.
					if (map != null) {
						imagesList.add(new SoftReference<Bitmap>(map));
					}
				}
			}
		}
	}

	/**
	 * 从intent得到应该需要加载的图片信息
	 */
	public void getIntentInfo() {
		// The mere presence of a position other than -1 switches to view-only mode; "aibum" is
		// then not read and aibum stays null.
		if (getIntent().getIntExtra("position", -1) != -1) {
			position = getIntent().getIntExtra("position", -1);
			imgs = getIntent().getStringArrayExtra("imgs");
			scanOnly = true;
		} else {
			try {
				aibum = (PhotoAibum) getIntent().getExtras().get("aibum");
			} catch (Exception e) {
			}
		}
	}

	public void initImageGallery() {
		
		images = (EcoGalleryOne) findViewById(R.id.images);
		ctitle_txt = (TextView) this.findViewById(R.id.ctitle_txt);
		// Read after parsePhotoData so the counter matches the images the gallery shows.
		totalImg = imagesList.size();
		if (scanOnly) {
			// position is zero-based, so position 2 among 5 URLs shows "3/5".
			ctitle_txt.setText((position + 1) + "/" + imgs.length);
		} else {
			ctitle_txt.setText("1/" + totalImg);
		}

		ImagesAdapter adapter = new ImagesAdapter();
		images.setAdapter(adapter);
		images.setSpacing(30);
		images.setSelection(position);
		adapter.notifyDataSetChanged();
		
		images.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
			public void onItemSelected(EcoGalleryAdapterView<?> parent,View view, int position, long id) {
				// Tracks the shown page, and the title is rewritten with the same one-based
				// "n/total" form.
				nowPosition = position;
				if (scanOnly) {
					ctitle_txt.setText((position + 1) + "/" + imgs.length);
				} else {
					ctitle_txt.setText((position + 1) + "/" + totalImg);
				}
			}
			public void onNothingSelected(EcoGalleryAdapterView<?> parent) {}
		});
	}

	static class ImageViewHolder {
		private ImageView img;
	}

	@Override
	protected void onDestroy() {
		// Frees every thumbnail whose soft reference is still live; already cleared ones are
		// skipped.
		for (int i = 0; i < imagesList.size(); i++) {
			SoftReference<Bitmap> so = imagesList.get(i);
			if (so != null) {
				Bitmap bmp = so.get();
				if (bmp != null) {
					bmp.recycle();
				}
			}
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 每个page显示的内容
	 * 
	 */

	private class ImagesAdapter extends BaseAdapter {

		public int getCount() {
			// The mode decides the data source, so imgs must be non-null whenever scanOnly is
			// true.
			return scanOnly ? imgs.length : imagesList.size();
		}

		public Object getItem(int position) {
			return scanOnly ? imgs[position] : imagesList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			// Recycled views carry their holder in the tag, so findViewById runs only for new
			// views.
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = LayoutInflater.from(PhotoView.this).inflate(R.layout.photo_view_gallery,null);
				holder.img = (ImageView) convertView.findViewById(R.id.activity_img);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			// 加载大图片。
			if (scanOnly) {
				// The URL is first rewritten by StringUtil.transImgUrl with 800 and 800 before
				// loading.
				bitmapUtils.display(holder.img, StringUtil.transImgUrl(imgs[position], 800, 800),new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View arg0, String arg1,Bitmap arg2, BitmapDisplayConfig arg3,BitmapLoadFrom arg4) {
						
						if (arg2 != null) {
							// Height is checked first and the width of the possibly rescaled
							// bitmap second, so a bitmap over both limits goes through both zoom
							// calls.
							if (arg2.getHeight() > screenHeight) {
								arg2 = StringUtil.zoomImgByHeight(arg2, screenHeight);
							}
							if (arg2.getWidth() > screenWidth) {
								arg2 = StringUtil.zoomImg(arg2, screenWidth);
							}
						}
						// 设置图片
						((ImageView) arg0).setImageBitmap(arg2);
					}

					@Override
					public void onLoadFailed(View arg0, String arg1,
							Drawable arg2) {
					}

					@Override
					public void onLoading(View container, String uri,
							BitmapDisplayConfig config, long total,
							long current) {
						super.onLoading(container, uri, config, total, current);
					}

				});
			} else {
				// If the thumbnail has been reclaimed, get() returns null and the page shows no
				// image.
				holder.img.setImageBitmap(imagesList.get(position).get());
			}
			return convertView;
		}

	}

}
