package com.jalbenia.android.common.views.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;

/**
 * The header (pull down) or footer (pull up) shown while a PullToRefresh view is pulled: an image
 * (turned over once the pull is far enough to release), a spinner while refreshing, the label of
 * the current state and an optional "last updated" line. Built in code, no layout file.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView labelView;
    private final TextView subLabelView;

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    /** Which of the three labels is shown (PULL, RELEASE, REFRESHING), so a new text shows at once. */
    private int shown;
    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int REFRESHING = 2;

    /**
     * @param fromEnd false for the header (pull down to refresh), true for the footer (pull up to
     *            load more); it only chooses the default labels and arrow.
     */
    public LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        FrameLayout indicator = new FrameLayout(context);
        imageView = new ImageView(context);
        indicator.addView(imageView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        indicator.addView(progressBar, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.CENTER));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorParams.rightMargin = dp(10);
        addView(indicator, indicatorParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(0xFF555555);
        texts.addView(labelView);
        subLabelView = new TextView(context);
        subLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subLabelView.setTextColor(0xFF888888);
        subLabelView.setVisibility(View.GONE);
        texts.addView(subLabelView);
        addView(texts);

        if (fromEnd) {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载...";
            imageView.setImageResource(android.R.drawable.arrow_up_float);
        } else {
            pullLabel = "下拉刷新";
            releaseLabel = "松开刷新";
            refreshingLabel = "正在刷新...";
            imageView.setImageResource(android.R.drawable.arrow_down_float);
        }
        reset();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Pulled, but not far enough yet. */
    public void pullToRefresh() {
        showImage(false);
        showLabel(PULL);
    }

    /** Pulled far enough: letting go starts a refresh. */
    public void releaseToRefresh() {
        showImage(true);
        showLabel(RELEASE);
    }

    public void refreshing() {
        imageView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        showLabel(REFRESHING);
    }

    public void reset() {
        pullToRefresh();
    }

    private void showLabel(int which) {
        shown = which;
        labelView.setText(which == PULL ? pullLabel : which == RELEASE ? releaseLabel : refreshingLabel);
    }

    private void showImage(boolean turned) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setRotation(turned ? 180 : 0);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subLabelView.setText(label);
        subLabelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        if (shown == PULL) {
            showLabel(PULL);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        if (shown == REFRESHING) {
            showLabel(REFRESHING);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
        if (shown == RELEASE) {
            showLabel(RELEASE);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        labelView.setTypeface(tf);
        subLabelView.setTypeface(tf);
    }
}
