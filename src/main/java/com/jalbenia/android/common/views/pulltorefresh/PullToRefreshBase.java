package com.jalbenia.android.common.views.pulltorefresh;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalbenia.android.common.views.pulltorefresh.internal.LoadingLayout;

/**
 * A view holding a scrollable view (the refreshable view, see {@link #getRefreshableView()}) that
 * the user can pull down at its top (start) or up at its bottom (end). Pulled past the height of
 * the loading layout and released, it shows the refreshing label and calls the refresh listener;
 * the owner calls {@link #onRefreshComplete()} when the new data is in.
 * <p>
 * The refreshable view is created from the same XML attributes as this view (so list attributes
 * such as android:divider apply to it); the XML id stays on this view. While pulled or refreshing,
 * the refreshable view is moved down (or up) and the header (or footer) shows in the space.
 * Nothing is animated: moves happen at once.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which ends of the refreshable view can be pulled. */
    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** Former name of {@link #PULL_FROM_START}. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public static enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public static interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Tells a pull down (at the start) from a pull up (at the end). */
    public static interface OnRefreshListener2<V extends View> {
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called on each change of state, with the end being pulled. */
    public static interface OnPullEventListener<V extends View> {
        public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The finger moves this many pixels for each pixel the view moves. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;

    private boolean isBeingDragged;
    private float initialMotionX;
    private float initialMotionY;
    /** How far the refreshable view is moved by the current pull, in pixels. */
    private int pullOffset;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context, attrs);
        // the XML attributes are this view's: the refreshable view keeps only its own kind
        refreshableView.setVisibility(View.VISIBLE);
        refreshableView.setPadding(0, 0, 0, 0);
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        headerLayout = new LoadingLayout(context, false);
        addViewInternal(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP));
        footerLayout = new LoadingLayout(context, true);
        addViewInternal(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyOffset();
    }

    /**
     * Creates the view that is pulled, from this view's XML attributes. It is given its own id:
     * the XML id belongs to this view.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so that a pull down refreshes. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its bottom, so that a pull up refreshes. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /** Children given in XML go into the refreshable view (the content of a ScrollView). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    /** The end last pulled (or refreshed programmatically). */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Shows the refreshing header (the footer when only the end can be pulled) without calling the
     * refresh listener: for an owner that loads anyway and calls {@link #onRefreshComplete()} when
     * done.
     */
    public final void setRefreshing() {
        setRefreshing(false);
    }

    /**
     * Shows the refreshing header (the footer when only the end can be pulled); with
     * callListener, also calls the refresh listener as a pull would.
     */
    public final void setRefreshing(boolean callListener) {
        if (isRefreshing() || mode == Mode.DISABLED) {
            return;
        }
        currentMode = mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        setState(State.REFRESHING);
        if (callListener) {
            callRefreshListener();
        }
    }

    /** Ends the refresh: hides the loading layout and moves the refreshable view back. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Setters that go to the header (includeStart) and/or the footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
        if (includeStart) {
            layouts.add(headerLayout);
        }
        if (includeEnd) {
            layouts.add(footerLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout layout : layouts) {
                    layout.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (ILoadingLayout layout : layouts) {
                    layout.setLoadingDrawable(drawable);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setReleaseLabel(releaseLabel);
                }
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                for (ILoadingLayout layout : layouts) {
                    layout.setTextTypeface(tf);
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isBeingDragged = false;
                initialMotionX = event.getX();
                initialMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfPulled(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    /**
     * Gets the rest of a gesture once a pull has started, or the whole gesture when the
     * refreshable view did not take its first touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isBeingDragged = false;
                initialMotionX = event.getX();
                initialMotionY = event.getY();
                return isPullEnabled();
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    pullTo(event.getY());
                } else {
                    startDragIfPulled(event);
                }
                return isBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isPullEnabled() {
        return mode != Mode.DISABLED && state != State.REFRESHING;
    }

    /** Starts a pull when the finger has moved mostly vertically, at an end that can be pulled. */
    private void startDragIfPulled(MotionEvent event) {
        if (!isPullEnabled()) {
            return;
        }
        float dy = event.getY() - initialMotionY;
        float dx = event.getX() - initialMotionX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        isBeingDragged = true;
        pullTo(event.getY());
    }

    private void pullTo(float y) {
        float distance = currentMode == Mode.PULL_FROM_END ? initialMotionY - y : y - initialMotionY;
        pullOffset = Math.max(0, Math.round(distance / FRICTION));
        State pulled = pullOffset >= getRefreshThreshold() ? State.RELEASE_TO_REFRESH
                : State.PULL_TO_REFRESH;
        if (state != pulled) {
            setState(pulled);
        } else {
            applyOffset();
        }
    }

    /** A pull must move the view by the loading layout's height (60dp before it is laid out). */
    private int getRefreshThreshold() {
        int height = getCurrentLoadingLayout().getHeight();
        return height > 0 ? height : Math.round(60 * getResources().getDisplayMetrics().density);
    }

    private void onRelease() {
        if (state == State.RELEASE_TO_REFRESH
                && (onRefreshListener != null || onRefreshListener2 != null)) {
            setState(State.REFRESHING);
            callRefreshListener();
        } else {
            setState(State.RESET);
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private LoadingLayout getCurrentLoadingLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void setState(State state) {
        this.state = state;
        LoadingLayout layout = getCurrentLoadingLayout();
        switch (state) {
            case RESET:
                pullOffset = 0;
                headerLayout.reset();
                footerLayout.reset();
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                break;
        }
        applyOffset();
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
    }

    /**
     * Moves the refreshable view by the pull (by the loading layout's height while refreshing) and
     * places the loading layout in the space it leaves.
     */
    private void applyOffset() {
        LoadingLayout layout = getCurrentLoadingLayout();
        int offset = state == State.REFRESHING ? layout.getHeight() : pullOffset;
        boolean fromEnd = currentMode == Mode.PULL_FROM_END;
        headerLayout.setVisibility(!fromEnd && offset > 0 ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(fromEnd && offset > 0 ? View.VISIBLE : View.INVISIBLE);
        if (fromEnd) {
            refreshableView.setTranslationY(-offset);
            footerLayout.setTranslationY(footerLayout.getHeight() - offset);
        } else {
            refreshableView.setTranslationY(offset);
            headerLayout.setTranslationY(offset - headerLayout.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // a refresh started before the first layout shows once the loading layout has a height
        applyOffset();
    }
}
