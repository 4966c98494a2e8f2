/*
 * Draws a row of dots, one per page of a bound ViewPager, with the current page's dot opaque white
 * and the others translucent. setViewPager registers this view as the pager's page-change listener
 * and reads the current item, and onPageSelected then moves the highlight. Measuring and drawing
 * both read the page count from the pager's adapter. With no pager or no adapter, the view draws
 * nothing.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 轮播图圆点指示器：每页一个圆点，当前页的圆点实心高亮，整行居中。
 * It listens to the bound ViewPager itself (setViewPager replaces the pager's page-change
 * listener); binding the same pager again only re-reads the page count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The dot radius, 3dp converted to pixels. The size, the spacing and the centring below are
	 * all derived from it.
	 */
	private final float mRadius;

	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0x88ffffff);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xffffffff);
	}

	/**
	 * 绑定 ViewPager：每页一个点，并跟随它翻页。
	 */
	public void setViewPager(ViewPager view) {
		if (mViewPager != view) {
			if (mViewPager != null) {
				mViewPager.setOnPageChangeListener(null);
			}
			mViewPager = view;
			view.setOnPageChangeListener(this);
		}
		// This runs even when the same pager is bound again, so the dot count and the highlight
		// follow adapter changes.
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Dots are one diameter apart: n dots take (3n - 1) radii.
		int width = (int) ((3 * count - 1) * mRadius) + getPaddingLeft() + getPaddingRight() + 1;
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Centres the row in the padded area. An inner width of 100 with that 48 px row gives left
		// 26 and dot centres at 32, 50 and 68.
		float left = getPaddingLeft() + (innerWidth - (3 * count - 1) * mRadius) / 2;
		float cy = getPaddingTop() + innerHeight / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + mRadius + i * 3 * mRadius;
			canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
