package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.view.View;

import com.zalnelix.phone.android.info.adapter.UserBaseListViewAdapter;

/**
 * Row holder for UserBaseListViewAdapter, the user-row twin of BaseViewHolder.
 *
 * @param <E>
 */
public abstract class UserBaseViewHolder<E> implements UserBaseListViewAdapter.ViewHolder<E> {

	/**
	 * initViewHolder runs inside the super constructor, before subclass field initializers.
	 */
	public UserBaseViewHolder(Context context, View view) {
		// 初始化views
		this.initViewHolder(view);
	}

	/**
	 * 设置Views
	 *
	 * @param view
	 */
	protected abstract void initViewHolder(View view);
}
