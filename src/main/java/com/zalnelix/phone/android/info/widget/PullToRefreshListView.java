/*
 * Turns a downward drag at the top of the list into a refresh request, using four states.
 * onTouchEvent starts tracking on a down or move while the list is at its top, turns finger travel
 * into header padding, and switches between the pull and release states as the header passes its
 * full height. On release it either enters the refreshing state and calls the listener, or
 * collapses the header. setState and updateHeader keep the header's padding, spinner and texts in
 * step with mState.
 */
package com.zalnelix.phone.android.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：列表在顶部时下拉，露出刷新头；拉够头的高度后松手即开始刷新并回调 OnRefreshListener。
 * <p>
 * The header is the list's first header view (position 0), hidden by a negative top padding.
 * setRefreshing() only shows the header in its refreshing state and does not call the listener;
 * onRefreshComplete() hides it and records the time shown as "last updated". The list's scroll
 * listener is left to the caller.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * 下拉松手后回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Only onTouchEvent sets the pull and release states, during a drag; refreshing keeps the
	 * header fully shown until onRefreshComplete moves back to done.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** Finger travel per pixel of header shown. */
	private static final float PULL_RATIO = 2f;

	private final LinearLayout mHeader;
	private final ProgressBar mProgress;
	private final TextView mStateText;
	private final TextView mLastUpdatedText;
	/**
	 * Natural height of the header, measured once in the constructor; it is both the negative
	 * padding that hides the header and the pulled distance that arms a refresh.
	 */
	private final int mHeaderHeight;

	private OnRefreshListener mOnRefreshListener;
	private int mState = STATE_DONE;
	/**
	 * True while the current gesture drives the header; mStartY is the finger's y where tracking
	 * began, so the pull is measured from there and not from the down event.
	 */
	private boolean mTracking = false;
	private float mStartY;

	private String mTextPullToRefresh = "";
	private String mTextReleaseToRefresh = "";
	private String mTextRefreshing = "";
	private boolean mShowLastUpdatedText = false;
	private SimpleDateFormat mLastUpdatedDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
	private Date mLastUpdated;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.HORIZONTAL);
		mHeader.setGravity(Gravity.CENTER);

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.rightMargin = padding;
		mHeader.addView(mProgress, progressParams);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(0, padding, 0, padding);
		mStateText = new TextView(context);
		mStateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mStateText.setTextColor(0xff4f4f4f);
		texts.addView(mStateText);
		mLastUpdatedText = new TextView(context);
		mLastUpdatedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLastUpdatedText.setTextColor(0xff999fa5);
		texts.addView(mLastUpdatedText);
		mHeader.addView(texts);

		// Unspecified specs give the header's natural height before it is attached; setState just
		// below already needs that height to hide it.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		addHeaderView(mHeader, null, false);
		// The header starts hidden, showing the pull text and no spinner.
		setState(STATE_DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setTextPullToRefresh(String text) {
		mTextPullToRefresh = text;
		updateHeader();
	}

	public void setTextReleaseToRefresh(String text) {
		mTextReleaseToRefresh = text;
		updateHeader();
	}

	public void setTextRefreshing(String text) {
		mTextRefreshing = text;
		updateHeader();
	}

	/**
	 * 是否在刷新头显示上次刷新时间
	 */
	public void setShowLastUpdatedText(boolean show) {
		mShowLastUpdatedText = show;
		updateHeader();
	}

	public void setLastUpdatedDateFormat(SimpleDateFormat format) {
		mLastUpdatedDateFormat = format;
		updateHeader();
	}

	public boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/**
	 * 显示刷新中的刷新头（不回调 OnRefreshListener）
	 */
	public void setRefreshing() {
		setState(STATE_REFRESHING);
		// Scrolls back to row 0 so the fully padded header is in view.
		setSelection(0);
	}

	/**
	 * 刷新结束：收起刷新头，记下刷新时间
	 */
	public void onRefreshComplete() {
		mLastUpdated = new Date();
		setState(STATE_DONE);
	}

	/**
	 * Only done and refreshing set the padding here; the pull states get theirs from the finger
	 * position in onTouchEvent.
	 */
	private void setState(int state) {
		mState = state;
		if (state == STATE_DONE) {
			mHeader.setPadding(0, -mHeaderHeight, 0, 0);
		} else if (state == STATE_REFRESHING) {
			mHeader.setPadding(0, 0, 0, 0);
		}
		updateHeader();
	}

	private void updateHeader() {
		mProgress.setVisibility(mState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (mState == STATE_RELEASE_TO_REFRESH) {
			mStateText.setText(mTextReleaseToRefresh);
		} else if (mState == STATE_REFRESHING) {
			mStateText.setText(mTextRefreshing);
		} else {
			mStateText.setText(mTextPullToRefresh);
		}
		// The time line needs both the flag and a finished refresh, so before the first
		// onRefreshComplete it stays hidden.
		if (mShowLastUpdatedText && mLastUpdated != null) {
			mLastUpdatedText.setText("更新于: " + mLastUpdatedDateFormat.format(mLastUpdated));
			mLastUpdatedText.setVisibility(View.VISIBLE);
		} else {
			mLastUpdatedText.setVisibility(View.GONE);
		}
	}

	private boolean isAtTop() {
		// Row 0 must be the first visible and its top not scrolled above the list; an empty list
		// also counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTracking = false;
			// No pull starts while refreshing, so the header keeps its refreshing state until
			// onRefreshComplete.
			if (mState != STATE_REFRESHING && isAtTop()) {
				mTracking = true;
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_REFRESHING) {
				break;
			}
			// The pull can also start when the list reaches the top during the gesture.
			if (!mTracking && isAtTop()) {
				mTracking = true;
				mStartY = ev.getY();
			}
			if (mTracking) {
				// With a header height of 60, a finger 90 px below mStartY gives pulled 45,
				// padding -15 and the pull state. At 120 px pulled is 60, padding 0 and the state
				// becomes release.
				int pulled = (int) ((ev.getY() - mStartY) / PULL_RATIO);
				if (pulled > 0) {
					if (mState == STATE_DONE) {
						// The pull takes over the gesture: the list drops its pending tap,
						// long press and scroll.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					mHeader.setPadding(0, pulled - mHeaderHeight, 0, 0);
					int state = pulled >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
					if (state != mState) {
						mState = state;
						updateHeader();
					}
					// Keeps the header row at the top while its padding grows; returning true
					// keeps the list from also scrolling by this move.
					setSelection(0);
					return true;
				} else if (mState != STATE_DONE) {
					setState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			// A cancel is handled like a lift, so a cancelled gesture that is past the threshold
			// still starts a refresh. The list never gets this event, because the cancel sent when
			// the pull began has already ended its gesture.
			if (mState == STATE_RELEASE_TO_REFRESH) {
				setState(STATE_REFRESHING);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
				return true;
			} else if (mState == STATE_PULL_TO_REFRESH) {
				setState(STATE_DONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
