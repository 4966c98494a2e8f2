/*
 * Each page comes from the adapter's getView, called with no view to reuse. Every change the
 * adapter reports rebuilds all pages, because getItemPosition always answers POSITION_NONE. mPages
 * follows instantiateItem and destroyItem, so it holds only the attached pages. The page-change
 * listener reads mPages to pass the shown page's view, its position and the adapter's item id to
 * fireOnSelected.
 */
package com.jalbenia.guanxinbing.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * 图片画廊：横向排列，一次滑动只翻一张（PhotoView 的大图浏览）。
 * Built on a ViewPager that fills this view; each page is the adapter's view for that position,
 * and the page shown is passed on to the {@link EcoGalleryAdapterView.OnItemSelectedListener}
 * with this view as the parent.
 */
public class EcoGalleryOne extends EcoGalleryAdapterView<SpinnerAdapter> {

	/**
	 * The ViewPager is created in the constructor and fills this FrameLayout.
	 */
	private final ViewPager mPager;
	private SpinnerAdapter mAdapter;
	/** Page views now attached, by position. */
	private final SparseArray<View> mPages = new SparseArray<View>();

	/**
	 * The observer forwards the adapter's change to the pager's own adapter. Because every page
	 * then reports POSITION_NONE, the pager drops and re-creates all of them.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mPager.getAdapter().notifyDataSetChanged();
		}
	};

	public EcoGalleryOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// mPages.get gives null when the selected page is not attached yet.
				fireOnSelected(mPages.get(position), position, mAdapter.getItemId(position));
			}
		});
		addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The observer leaves the old adapter before the new one is registered, so only the
		// current adapter can trigger rebuilds. The adapter passed in must not be null.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		// Page views belong to the old adapter and are discarded, so the map starts empty.
		mPages.clear();
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mAdapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so identity is
				// enough to match it.
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mAdapter.getView(position, null, container);
				container.addView(view);
				mPages.put(position, view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
				// Keeping mPages in step with detached pages stops a destroyed view from being
				// reported as selected.
				mPages.remove(position);
			}
		});
	}

	/**
	 * 显示第 position 张（小于 0 时为第一张）
	 */
	@Override
	public void setSelection(int position) {
		mPager.setCurrentItem(position, false);
	}

	/**
	 * 设置图片之间的间距（像素）
	 */
	public void setSpacing(int spacing) {
		mPager.setPageMargin(spacing);
	}
}
