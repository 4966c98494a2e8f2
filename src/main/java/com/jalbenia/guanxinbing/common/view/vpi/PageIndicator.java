package com.jalbenia.guanxinbing.common.view.vpi;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so the bound ViewPager reports scrolls and selection straight to
 * the indicator; other listeners get the events through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Call after the adapter's pages change so the indicator redraws.
     */
    void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
