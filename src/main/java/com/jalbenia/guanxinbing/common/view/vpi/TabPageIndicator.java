package com.jalbenia.guanxinbing.common.view.vpi;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页指示器：一行标签，标题取自 ViewPager 适配器的 getPageTitle，点标签切到对应页，当前页的标签高亮。
 * The tab row is the news module's TabPageIndicator; this one adds the {@link PageIndicator}
 * contract (an initial page, forwarding the pager's events to another listener) and takes the
 * tab icons from this package's {@link IconPagerAdapter}.
 */
public class TabPageIndicator extends com.zalnelix.phone.android.pubblico.views.TabPageIndicator
		implements PageIndicator {

	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected int getIconResId(PagerAdapter adapter, int index) {
		if (adapter instanceof IconPagerAdapter) {
			return ((IconPagerAdapter) adapter).getIconResId(index);
		}
		return super.getIconResId(adapter, index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
