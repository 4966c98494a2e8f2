/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent, opens at the given
 * position, and saves the visible image to the camera folder on external storage. onCreate sets up
 * the image loader with memory and disk caching, reads the "imagesList" and "postion" extras, and
 * sets a title counter that onPageSelected keeps up to date. ImagesAdapter builds one page per URL
 * and loads it through bitmapUtils, sending bitmaps taller or wider than the screen to StringUtil
 * resizing helpers. The save button takes the current page's URL, writes the cached bitmap or
 * copies the cached file, then asks the system to index the new file.
 */
package com.jalbenia.guanxinbing.patient.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CommonImgView extends BaseActivity {

	/**
	 * Page shown first, parsed from postion in initImageGallery.
	 */
	private int index = 0;

	@ViewInject(R.id.title_lv)
	RelativeLayout titleLayout;

	@ViewInject(R.id.ViewPage)
	ViewPager viewPage;

	private Handler handler;

	boolean commentLoad = false;
	boolean canZan = true;

	private int totalImg = 0;
	private int nowPosition = 0;

	private ArrayList<String> imagesList = new ArrayList<String>();

	/**
	 * Zero-based start index as text from the "postion" extra; it is passed to Integer.parseInt
	 * for the title and the first page, so it must be numeric.
	 */
	String postion = "";

	/**
	 * Screen size read in onCreate and used as the upper bound for displayed bitmap dimensions.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	/**
	 * Built once when the activity is constructed; each saved file takes the last path segment of
	 * its URL as its name.
	 */
	String PHOTO_SAVE_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	/**
	 * Passed to getBitmapFromMemCache when saving.
	 */
	private BitmapDisplayConfig bitmapConfig = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_img_view);

		// 注解绑定
		ViewUtils.inject(this);

		initTitleBackView();
		
		// RGB_565 uses 2 bytes per pixel instead of 4; both caches stay on so saveImage can find
		// images already shown without downloading them again.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
		
		bitmapConfig = new BitmapDisplayConfig();
		bitmapConfig.setShowOriginal(true);
		 
		// Page i of the adapter shows imagesList.get(i), so the current item index picks the
		// visible image's URL.
		initRightWordView("保存图片", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.d("viewPage.getCurrentItem()"+viewPage.getCurrentItem());
				saveImage(imagesList.get(viewPage.getCurrentItem()));
			}
		});

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imagesList = getIntent().getStringArrayListExtra("imagesList");
		postion = getIntent().getStringExtra("postion");
		
		// The title counts from one, e.g. postion "0" with 5 images gives "图片预览(1/5)".
		setTitle("图片预览("+(Integer.parseInt(postion)+1)+"/"+imagesList.size()+")");
		handler = new Handler();
		initImageGallery();
 
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pages) {
				// pages is zero-based, hence the +1.
				setTitle("图片预览("+(pages+1)+"/"+imagesList.size()+")");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * Makes sure the folder exists, then appends the file name.
	 */
	private String getSavePath(String path){
		createDir(PHOTO_SAVE_PATH);
		return PHOTO_SAVE_PATH + getFileName(path);
	}
	
	/**
	 * Java's split drops trailing empty strings, so "a/b/photo.jpg" gives "photo.jpg" and "a/b/"
	 * gives "b".
	 */
	private String getFileName(String path){
		String[] temp = path.split("/");
		return temp[temp.length-1];
	}
	
	/**
	 * Returns false if the directory already exists and true otherwise; callers here ignore the
	 * result.
	 */
	public static boolean createDir(String destDirName) {
		File dir = new File(destDirName);
		if (dir.exists()) {
			return false;
		}
		dir.mkdirs();
		return true;
	}
	
	private void saveImage(String path){
		File saveFile = new File(getSavePath(path));
		if(!saveFile.getParentFile().exists()){
			saveFile.getParentFile().mkdirs();
		}
		// Only the file name decides this, so any earlier file with the same last segment counts
		// as already saved and is not overwritten.
		if(saveFile.exists()){
			toastShort("图片已经保存！路径："+saveFile.getAbsolutePath());
			return;
		}
		// 从缓存中取图片保存
		Bitmap bitmap = bitmapUtils.getBitmapFromMemCache(path, bitmapConfig);
		Log.d("mytest", "bitmap"+bitmap);
		if(bitmap == null){
			File bitmapFile = bitmapUtils.getBitmapFileFromDiskCache(path);
			if(bitmapFile == null){
				toastShort("图片下载失败！");
				return;
			}else{
				if(SystemUtils.copyFile(bitmapFile, saveFile)){
					toastShort("图片保存成功！");
				}else{
					toastShort("图片保存失败！");
				}
				
			}
		}else{
			OutputStream outputStream = null;  
			try {  
			    outputStream = new FileOutputStream(saveFile);  
			    // compress returns false if encoding fails; the stream is closed in finally either
			    // way.
			    if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)){
			    	toastShort("图片保存成功！");
			    }else{
			    	toastShort("图片保存失败！");
			    }
			} catch (FileNotFoundException e) {  
				toastShort("图片保存失败！");
			} finally {  
				SystemUtils.closeSilently(outputStream);  
			}    
		}
		// On API 19 and above only the new file is scanned; older versions broadcast media-mounted
		// for the whole storage root to trigger a full rescan.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19){
		    MediaScannerConnection.scanFile(this, new String[]{saveFile.getAbsolutePath()}, null, null);

		}else{
		    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
	

	/**
	 * Must run after imagesList and postion are read, because it sets the adapter and then jumps
	 * to the start page.
	 */
	public void initImageGallery() {
		ImagesAdapter imgAdapter = new ImagesAdapter();
		viewPage.setAdapter(imgAdapter);
		imgAdapter.notifyDataSetChanged();
		index = Integer.parseInt(postion);
		viewPage.setCurrentItem(index);
	}

	class ImagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages for a null or empty list.
			return imagesList != null && imagesList.size() > 0 ? imagesList
					.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the inflated view that instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			ImageView iamgeView;
			View convertView = LayoutInflater.from(CommonImgView.this)
					.inflate(R.layout.product_img_view_gallery, null);

			iamgeView = (ImageView) convertView.findViewById(R.id.activity_img);
			
			LogUtils.d("imagesList.get(position)"+imagesList.get(position));
			
			// Loading is asynchronous; the callback resizes and sets the bitmap once it arrives.
			bitmapUtils.display(iamgeView, imagesList.get(position), new BitmapLoadCallBack<View>() {
				
				
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
					if(bitmap!=null){
						// Height is checked first; a result still wider than the screen then goes
						// to width scaling.
						if(bitmap.getHeight()>screenHeight){
							bitmap = StringUtil.zoomImgByHeight(bitmap, screenHeight);
						}
						if(bitmap.getWidth()>screenWidth){
							bitmap = StringUtil.zoomImg(bitmap, screenWidth);
						}
					}
					((ImageView)container).setImageBitmap(bitmap);
				}
				
				@Override
				public void onLoading(View container, String uri,
						BitmapDisplayConfig config, long total, long current) {
					super.onLoading(container, uri, config, total, current);
				}
			});
			
			container.addView(convertView);
			return convertView;
		}
		@Override
		public int getItemPosition(Object object) {  
	        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged
	        // and rebuild it.
	        return POSITION_NONE;  
	    }
	}

}
