/*
 * Shows a four-page introduction of full-screen images in a ViewPager. onCreate stores
 * "firstStart" in the cache and builds the pages once; the adapter then adds and removes those
 * same views as the user swipes. Tapping the last page opens MainActivity with selectNo 0, and the
 * back key goes to StartActivity with an exit extra. The decoded page bitmaps are recycled in
 * onDestroy.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 
 * 文 件 名：GuideActivity<br>
 * 功能描述：导航页面<br>
 */
public class GuideActivity extends BaseActivity {

	private ArrayList<View> pageViews;

	@ViewInject(R.id.viewGroup)
	ViewGroup group;
	@ViewInject(R.id.guidePages)
	ViewPager guidePages;
	private int nowPage = 0;
	private ImageView imageView;
	private ImageView[] imageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_guide);
		ViewUtils.inject(this);

		// The marker is written as soon as the guide opens, before any page is viewed.
		cacheManager.put("firstStart", "1");
		initViewPager();
	}

	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	Bitmap bitmap4;

	@Override
	protected void onDestroy() {
		// Each bitmap is recycled to release its pixel memory at once. The null checks cover a
		// bitmap that was never decoded, and nulling the field stops a second recycle.
		if (bitmap1 != null) {
			bitmap1.recycle();
			bitmap1 = null;
		}
		if (bitmap2 != null) {
			bitmap2.recycle();
			bitmap2 = null;
		}
		if (bitmap3 != null) {
			bitmap3.recycle();
			bitmap3 = null;
		}
		if (bitmap4 != null) {
			bitmap4.recycle();
			bitmap4 = null;
		}
		System.gc();
		super.onDestroy();
	}

	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();

		LinearLayout l1 = (LinearLayout) inflater.inflate(
				R.layout.index_gudie_img, null);
		ImageView i1 = (ImageView) l1.findViewById(R.id.guide_img);
		// All four pages inflate the same layout and differ only in the image decoded into them.
		bitmap1 = BitmapUtil.readBitMapHigh(this,
				R.drawable.guade01).get();
		i1.setImageBitmap(bitmap1);
		Button button = (Button) l1.findViewById(R.id.goto_makeup);
		pageViews.add(l1);

		LinearLayout l2 = (LinearLayout) inflater.inflate(
				R.layout.index_gudie_img, null);
		ImageView i2 = (ImageView) l2.findViewById(R.id.guide_img);
		bitmap2 = BitmapUtil.readBitMapHigh(this,
				R.drawable.guade02).get();
		i2.setImageBitmap(bitmap2);
		Button button1 = (Button) l2.findViewById(R.id.goto_makeup);
		pageViews.add(l2);

		LinearLayout l3 = (LinearLayout) inflater.inflate(
				R.layout.index_gudie_img, null);
		ImageView i3 = (ImageView) l3.findViewById(R.id.guide_img);
		bitmap3 = BitmapUtil.readBitMapHigh(this,
				R.drawable.guade03).get();
		i3.setImageBitmap(bitmap3);
		Button button2 = (Button) l3.findViewById(R.id.goto_makeup);
		pageViews.add(l3);

		LinearLayout l4 = (LinearLayout) inflater.inflate(
				R.layout.index_gudie_img, null);
		ImageView i4 = (ImageView) l4.findViewById(R.id.guide_img);
		bitmap4 = BitmapUtil.readBitMapHigh(this,
				R.drawable.guade04).get();
		i4.setImageBitmap(bitmap4);
		pageViews.add(l4);

		// Only the fourth page has a click listener, so the guide ends by tapping the last image.
		l4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,
						MainActivity.class);
				intent.putExtra("selectNo", 0);
				startActivity(intent);
				finish();
			}
		});

		guidePages.setAdapter(new GuidePageAdapter());
		guidePages.setOnPageChangeListener(new GuidePageChangeListener());

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, StartActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing StartActivity in the task to the front
			// and closes the activities above it; the "exit" extra of "1" is sent along with the
			// intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit", "1");
			startActivity(intent);
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Pages are built once in initViewPager and kept in pageViews. instantiateItem only attaches
	 * the stored view and returns it as the page key, and destroyItem detaches it without
	 * discarding it.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page keys are the views themselves, so an identity comparison matches a view to
			// its page.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state; onCreate builds the pages
			// again anyway.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int paramInt) {
		}

		@Override
		public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		}

		@Override
		public void onPageSelected(int paramInt) {
			// Records the index of the selected page, from 0 to 3.
			nowPage = paramInt;
		}

	}

}
