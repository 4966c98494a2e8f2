package com.jalbenia.guanxinbing.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点：一行圆点，标出 ViewPager 当前所在的页。
 * <p>
 * Every dot is the one dot drawable; the active dot is drawn in the selected state
 * ({@code state_selected}) and the others in the default state, so the drawable is expected to be a
 * selector. The row is centred in the view.
 */
public class PageIndicator extends View {

	private static final int[] STATE_ACTIVE = new int[] { android.R.attr.state_selected };
	private static final int[] STATE_NORMAL = new int[0];

	private int dotCount = 0;
	private int activeDot = 0;
	private int dotSpacing = 0;
	private Drawable dotDrawable;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置点的个数
	 */
	public void setDotCount(int count) {
		dotCount = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前页对应的点
	 */
	public void setActiveDot(int index) {
		activeDot = index;
		invalidate();
	}

	/**
	 * 设置点的图片
	 */
	public void setDotDrawable(Drawable drawable) {
		dotDrawable = drawable;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置点之间的间距（像素）
	 */
	public void setDotSpacing(int spacing) {
		dotSpacing = spacing;
		requestLayout();
		invalidate();
	}

	private int rowWidth() {
		if (dotDrawable == null || dotCount <= 0) {
			return 0;
		}
		return dotCount * dotDrawable.getIntrinsicWidth() + (dotCount - 1) * dotSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = rowWidth() + getPaddingLeft() + getPaddingRight();
		int height = (dotDrawable == null ? 0 : dotDrawable.getIntrinsicHeight())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dotDrawable == null || dotCount <= 0) {
			return;
		}
		int dotWidth = dotDrawable.getIntrinsicWidth();
		int dotHeight = dotDrawable.getIntrinsicHeight();
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int left = getPaddingLeft() + (innerWidth - rowWidth()) / 2;
		int top = getPaddingTop() + (innerHeight - dotHeight) / 2;
		for (int i = 0; i < dotCount; i++) {
			dotDrawable.setState(i == activeDot ? STATE_ACTIVE : STATE_NORMAL);
			dotDrawable.setBounds(left, top, left + dotWidth, top + dotHeight);
			dotDrawable.draw(canvas);
			left += dotWidth + dotSpacing;
		}
	}
}
