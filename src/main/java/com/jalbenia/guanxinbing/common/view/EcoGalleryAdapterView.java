package com.jalbenia.guanxinbing.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Base of the Eco gallery views: a view fed by an adapter of type T whose selected item is
 * reported to an {@link OnItemSelectedListener} with this view as the parent.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends FrameLayout {

	/**
	 * 选中项变化的回调
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(EcoGalleryAdapterView<?> parent);
	}

	private OnItemSelectedListener mOnItemSelectedListener;

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * Subclasses call this when the selection changes; position &lt; 0 means nothing is selected.
	 */
	protected void fireOnSelected(View view, int position, long id) {
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (position >= 0) {
			mOnItemSelectedListener.onItemSelected(this, view, position, id);
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}
