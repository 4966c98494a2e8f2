package com.zalnelix.phone.android.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/隐藏的布局（作为窗口内容的根布局，窗口随软键盘调整大小时）。
 * With the same width, a height below the largest seen means the keyboard is showing, and
 * returning to it means the keyboard is hidden; each change is reported once.
 */
public class KeyboardLayout extends RelativeLayout {

	/** 软键盘弹出 */
	public static final int KEYBOARD_STATE_SHOW = -3;
	/** 软键盘隐藏 */
	public static final int KEYBOARD_STATE_HIDE = -2;

	/**
	 * 软键盘状态变化的回调，state 为 KEYBOARD_STATE_SHOW 或 KEYBOARD_STATE_HIDE
	 */
	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener mListener;
	private int mMaxHeight = 0;
	private boolean mKeyboardShown = false;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new width (first layout, rotation) starts a new keyboard-less height.
		if (w != oldw || h > mMaxHeight) {
			mMaxHeight = h;
		}
		boolean shown = h < mMaxHeight;
		if (shown != mKeyboardShown) {
			mKeyboardShown = shown;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
			}
		}
	}
}
