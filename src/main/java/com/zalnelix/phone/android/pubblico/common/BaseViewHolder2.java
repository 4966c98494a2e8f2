/*
 * Abstract holder for BaseListAdapter rows. It binds the subclass views first, then pads the
 * ImageView and shows or hides it by AppConfig.LIST_HAS_PIC.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;

/**
 * listview holder管理的抽象类
 *
 * @param <E>
 */
public abstract class BaseViewHolder2<E> implements BaseListAdapter.ViewHolder<E> {

	/**
	 * The subclass's initViewHolder runs from this constructor before the subclass's own field
	 * initializers, which may overwrite what it set.
	 */
	public BaseViewHolder2(Context context, View view) {
		// 初始化已定义的views
		this.initViewHolder(view);
		ImageView iv = this.getImageView();
		if (iv != null) {
			// Gives 10 px on the left and 18 px on the right, only when a subclass returns a
			// non-null ImageView.
			int padding = 10;
			iv.setPadding(padding, 0, padding + 8, 0);
			// 是否启用项目中的图片
			if ((!AppConfig.LIST_HAS_PIC)) {
				if (iv != null) {
					iv.setVisibility(View.GONE);
				}
			}
			else {
				iv.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始化已定义的views
	 *
	 * @param view
	 */
	protected abstract void initViewHolder(View view);

	/**
	 * 获取图片url
	 *
	 * @return 图片url
	 */
	@Override
	public String getImageUrl() {
		return null;
	}

	/**
	 * 获取ImageView
	 *
	 * @return ImageView
	 */
	@Override
	public ImageView getImageView() {
		return null;
	}

	/**
	 *获取图片位置
	 *
	 * @return position
	 */
	@Override
	public int getPosition() {
		return 0;
	}    
}
