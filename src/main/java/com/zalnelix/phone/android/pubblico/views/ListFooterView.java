/*
 * Builds and keeps one shared list footer that switches between a tappable load-more label and a
 * spinner with a loading message. Callers get the single instance from getInstance, create the
 * footer with getLoadingView, then switch states with showLoading and hideLoading, which find the
 * children by their tags. getLoadingView must run first, because the footer field is null until
 * then.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

public class ListFooterView {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ListFooterView mThis = null;

	private LinearLayout mFooter;

	private Context mContext = null;
	
	/**
	 * True while the spinner and loading text are shown and false while the load-more label is
	 * shown; set only by showLoading and hideLoading.
	 */
	public boolean visibility = false;

	public static ListFooterView getInstance() {
		if (mThis == null) {
			mThis = new ListFooterView();
		}
		return mThis;
	}

	/**
	 * Each call builds a new footer and replaces the stored one, so later show and hide calls act
	 * only on the most recently returned view.
	 */
	public View getLoadingView(Context context) {
		mContext = context;

		{
			mFooter = new LinearLayout(mContext);
			mFooter.setBackgroundResource(R.drawable.yaodian_loadmore_selector);
			mFooter.setTag("mFooter");
			mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			mFooter.setGravity(Gravity.CENTER);

			TextView loadMore = new TextView(mContext);
			loadMore.setVisibility(View.VISIBLE);
			loadMore.setTag("loadmore");
			loadMore.setText("加载更多");
			loadMore.setGravity(Gravity.CENTER);
			loadMore.setTextColor(Color.BLACK);
			loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			loadMore.setPadding(10, 20, 10, 20);

			TextView loading = new TextView(mContext);
			loading.setTag("loading");
			loading.setText(R.string.data_loading_tip);
			loading.setGravity(Gravity.CENTER);
			loading.setTextColor(Color.BLACK);
			loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			loading.setPadding(10, 20, 10, 20);

			ProgressBar loadingBar = new ProgressBar(mContext);
			loadingBar.setTag("loadingbar");
			loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

			mFooter.addView(loadingBar);
			mFooter.addView(loadMore);
			mFooter.addView(loading);
			// Starts in the idle state, so only the load-more label is visible.
			hideLoading();

		}
		return mFooter;
	}

	public void hideLoading() {
		visibility = false;
		mFooter.findViewWithTag("loading").setVisibility(View.GONE);
		mFooter.findViewWithTag("loadingbar").setVisibility(View.GONE);
		mFooter.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		visibility = true;
		mFooter.findViewWithTag("loading").setVisibility(View.VISIBLE);
		mFooter.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		mFooter.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

	public View getFooterView() {
		return mFooter;
	}
}
