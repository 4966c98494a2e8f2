/*
 * Shows one text tab per page of a bound ViewPager inside a horizontal scroller, and colours and
 * underlines the tab of the current page. setViewPager registers this view as the pager's
 * page-change listener and builds the tabs from the adapter. A tap on a tab sets the pager's item,
 * and the resulting onPageSelected goes through selectTab to move the highlight and scroll that
 * tab to the middle. Colours and backgrounds come from the host's resource provider when one is
 * set.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.module.news.integration.NewsResourceProvider;
import com.zalnelix.phone.android.pubblico.adapter.IconPagerAdapter;

/**
 * 频道标签栏：一行标签，标题取自 ViewPager 适配器的 getPageTitle，点标签切到对应页，当前页的标签高亮。
 * <p>
 * The tabs share the width when they fit and scroll sideways when they do not. The indicator
 * listens to the bound ViewPager itself (setViewPager replaces the pager's page-change listener).
 * When the host app has set a {@link NewsResourceProvider}, its tab bar background, tab item
 * background and theme colour (selected tab text and underline) are used.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private final Paint mLinePaint = new Paint();
	private final int mLineHeight;
	private final int mTabPadding;

	private ViewPager mViewPager;
	private int mSelectedTabIndex = 0;
	private int mSelectedColor = 0xff1e88e5;
	private Drawable mTabBackground;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the tab row to at least the scroller's width, so the weighted
		// tabs can share any spare space.
		setFillViewport(true);
		mLineHeight = dp(2);
		mTabPadding = dp(12);

		NewsResourceProvider provider = NewsConfiguration.sharedConfig().getResourceProvider();
		if (provider != null) {
			// A background drawable takes precedence over the background colour.
			Drawable barBg = provider.getTabbarBackgroundDrawable();
			if (barBg != null) {
				setBackgroundDrawable(barBg);
			} else {
				setBackgroundColor(provider.getTabbarBackgroundColor());
			}
			mTabBackground = provider.getTabItemBackground();
			mSelectedColor = provider.getThemeColor();
		}
		// Set after the provider check so the underline uses the theme colour when the provider
		// gives one.
		mLinePaint.setColor(mSelectedColor);

		mTabLayout = new LinearLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				// Underline below the selected tab.
				View tab = getChildAt(mSelectedTabIndex);
				if (tab != null) {
					canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
				}
			}
		};
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 绑定 ViewPager：按其适配器建立标签，并接收它的翻页事件。
	 */
	public void setViewPager(ViewPager view) {
		if (mViewPager != view) {
			if (mViewPager != null) {
				mViewPager.setOnPageChangeListener(null);
			}
			mViewPager = view;
			view.setOnPageChangeListener(this);
		}
		// The tabs are rebuilt on every call, including when the same pager is bound again.
		notifyDataSetChanged();
	}

	/**
	 * 适配器的页变化后调用，重建标签。
	 */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		// Requires that setViewPager has already run and that the pager has an adapter.
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title, getIconResId(adapter, i));
		}
		// Selects the pager's current item among the new tabs. The previous mSelectedTabIndex is
		// not kept.
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	/**
	 * Icon shown left of a tab's title, 0 for none.
	 */
	protected int getIconResId(PagerAdapter adapter, int index) {
		if (adapter instanceof IconPagerAdapter) {
			return ((IconPagerAdapter) adapter).getIconResId(index);
		}
		return 0;
	}

	private void addTab(final int index, CharSequence text, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		// The selected state uses mSelectedColor and every other state dark grey. selectTab
		// switches between them through setSelected.
		tab.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { mSelectedColor, Color.rgb(0x4f, 0x4f, 0x4f) }));
		if (mTabBackground != null && mTabBackground.getConstantState() != null) {
			// Each tab gets its own drawable from the shared constant state, so one tab's pressed
			// or selected state does not show on the other tabs.
			tab.setBackgroundDrawable(mTabBackground.getConstantState().newDrawable());
		}
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		// Weight 1 with wrap width: when the row is wider than the tabs' text, the extra space is
		// split equally. Otherwise each tab keeps its text width and the scroller scrolls.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f));
	}

	/**
	 * 切到第 item 页，并高亮其标签。
	 */
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Called directly as well, because the pager sends no onPageSelected when it is already on
		// that item.
		selectTab(item);
	}

	private void selectTab(int item) {
		mSelectedTabIndex = item;
		int count = mTabLayout.getChildCount();
		// setSelected on each child drives the text colour list. Invalidating the row redraws the
		// underline.
		for (int i = 0; i < count; i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
		mTabLayout.invalidate();
		final View tab = mTabLayout.getChildAt(item);
		if (tab != null) {
			// Posted, so the tab has its position once laid out.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab in view. With a scroller 400 px wide and a tab at left 500
					// that is 100 px wide, this scrolls to 500 - 150 = 350, which shows the tab at
					// 150..250. smoothScrollTo clamps the position at both ends.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/**
	 * 当前选中标签的下标
	 */
	public int getSelectedIndex() {
		return mSelectedTabIndex;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
