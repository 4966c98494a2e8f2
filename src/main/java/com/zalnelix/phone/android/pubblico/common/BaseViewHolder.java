/*
 * Base for list row holders. The constructor lets the subclass bind its views, then pads the row's
 * ImageView and shows or hides it according to AppConfig.CONFIG_LIST_HAVE_IMAGE.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListViewAdapter;

/**
 *
 * @param <E>
 */
public abstract class BaseViewHolder<E> implements BaseListViewAdapter.ViewHolder<E> {

	/**
	 * initViewHolder runs inside this constructor, before subclass field initializers, so an
	 * explicit initializer in the subclass overwrites whatever initViewHolder assigned.
	 */
	public BaseViewHolder(Context context, View view) {
		// 初始化views
		this.initViewHolder(view);
		ImageView iv = this.getImageView();

		if (iv != null) {
			// Padding is 10 px left and 18 px right; with the null default of getImageView nothing
			// is changed.
			int padding = 10;
			iv.setPadding(padding, 0, padding + 8, 0);
			// 是否支持列表中显示图片
			if (!AppConfig.CONFIG_LIST_HAVE_IMAGE) {
				if (iv != null) {
					iv.setVisibility(View.GONE);
				}
			} else {
				iv.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 设置Views
	 *
	 * @param view
	 */
	protected abstract void initViewHolder(View view);

	/**
	 * 返回图片url
	 *
	 * @return imgUrl
	 */
	@Override
	public String getImageUrl() {
		return null;
	}

	/**
	 * 返回ImageView
	 *
	 * @return ImageView
	 */
	@Override
	public ImageView getImageView() {
		return null;
	}

	/**
	 * 图片位置
	 *
	 * @return position
	 */
	@Override
	public int getPosition() {
		return 0;
	}

}
