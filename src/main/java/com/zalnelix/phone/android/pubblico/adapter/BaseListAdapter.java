/*
 * An abstract list adapter that inflates one layout per row, hands binding to a subclass-made
 * ViewHolder, and can load each row's image through a shared BitmapUtils. The constructor adds a
 * load-more footer to the given ListView and sets its item-click and scroll listeners. Both report
 * to a BaseListListener: tapping an item calls OnItemClickListener, while tapping the footer or
 * stopping scroll at the bottom calls GetDataForItem. isLoading, switched by showLoading and
 * hideLoading, and isLoadAllData, set by the caller, prevent repeated page requests.
 * setBaseListListener must be called before the user can tap or scroll, since the listeners call
 * it without a null check.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.lidroid.xutils.BitmapUtils;
import com.zalnelix.phone.android.pubblico.common.AppConfig;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.util.ArrayList;

/***
 * 这个类为抽象类，只是自动化配置一些通用功能Adapter
 * 1.自动配置ListView FootView。
 * 2.快速反应的点击事件。
 * 3.能实现ListView自动读取下一页
 * 
 * @param <E>
 *            ：用户自定义一个对象，用于填充ListView
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

	private Context mContext = null;
	private int layoutid;// 传入自定义的Layout文件
	/**
	 * Receives both item taps and next-page requests; set through setBaseListListener.
	 */
	private BaseListListener<E> mBaseListListener = null; // 回调函数
	private ArrayList<E> data = new ArrayList<E>(); // 传进来的数据
	/**
	 * Once true, reaching the bottom no longer requests another page; footer taps are not blocked
	 * by it.
	 */
	private boolean isLoadAllData = false;
	private LinearLayout listFooter = null; // 自定义ListViewFoot
	private ListView mListView = null;
	private boolean hasPic = false;// 这个判断是否需要加载图片

	private boolean isLoading = false;
	/**
	 * Set by onScroll when the last row, footer included, is visible, and cleared only after an
	 * idle-state load is triggered.
	 */
	private boolean isScrollBottom = false;

	/***
	 * 构造函数，主要用于传入数据
	 * 
	 * @param hasPic
	 *            : 是否需要加载图片
	 * @param mContext
	 *            : 上下文环境
	 * @param listData
	 *            : 这个为自定义的ListViewObject数据
	 * @param layoutRes
	 *            :这个为自定义的list 的 XML文件:R.layout.*****
	 * @param listView
	 *            ：引用Activity的ListView
	 * */
	public BaseListAdapter(boolean hasPic, Context mContext,
			ArrayList<E> listData, int layoutRes, ListView listView) {
		super();
		// Only the application context is kept, and it is used for inflating rows and building the
		// footer.
		this.mContext = mContext.getApplicationContext();
		this.layoutid = layoutRes;
		this.data = listData;
		this.hasPic = hasPic;
		this.mListView = listView;
		// 添加自定义FootView
		listFooter = getListFootView();
		// The footer is added with null data and marked selectable, so tapping it reaches
		// onItemClick and getItemAtPosition returns null for it.
		mListView.addFooterView(listFooter, null, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				E data = (E) parent.getItemAtPosition(position);
				// 点击的是FootView时加载下一页
				if (data == null) {
					// A footer tap during a load is ignored so the same page is not requested
					// twice.
					if (isLoading != true) {
						mBaseListListener.GetDataForItem();
					}
				} else {
					mBaseListListener.OnItemClickListener(data);
				}
			}
		});
		initList();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public E getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 这个方法实现对viewHolder的相关配置。viewHoder实现填充listview
	 * */
	abstract public ViewHolder<E> createViewHolder(View view);

	/*********************************************************
	 * 方法名：getView ： 获取ViewHolder的自定义内容。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<E> holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutid, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled views already carry their holder in the tag, so only new views go through
			// createViewHolder.
			holder = (ViewHolder<E>) convertView.getTag();
		}
		holder.updateViewFor(data.get(position), position);
		if (hasPic) {
			// 图片的加载
			if (!StringUtil.valid(holder.getImageUrl(), true)) {
				setFailBitmap(holder.getImageView());
			} else {
				BitmapUtils finalBitmap = GlobalContext.getInstance()
						.getBitmapProxy(mContext);
				finalBitmap.display(holder.getImageView(),
						holder.getImageUrl());
			}
		}

		return convertView;
	}

	private void initList() {
		initScrollEvent();
	}

	private void initScrollEvent() {
		mListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当停止滚动时
							if (AppConfig.AUTO_LOAD_MORE && isScrollBottom
									&& !isLoading && !isLoadAllData) { // 如果滚动到最后一行
								mBaseListListener.GetDataForItem();
								isScrollBottom = false;
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸拖动时
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 快速滚动时
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Example: first visible 10, 5 visible and 15 in total gives 10 + 5 >= 15,
						// so the bottom flag is set; an empty list (total 0) never sets it.
						if (firstVisibleItem + visibleItemCount >= totalItemCount
								&& totalItemCount > 0) { // 如果滚动到最后一行
							isScrollBottom = true;
						}
					}
				});
	}

	private LinearLayout getListFootView() {
		// The footer holds a progress bar, a load-more label and a loading label, found later by
		// their tags; all three show until showLoading or hideLoading is first called.
		LinearLayout footer = new LinearLayout(mContext);
		footer.setBackgroundResource(R.drawable.yaodian_loadmore_selector);
		footer.setTag("footer");
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		footer.setGravity(Gravity.CENTER);

		// 加载更多
		TextView loadMore = new TextView(mContext);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("加载更多");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(Color.BLACK);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMore.setPadding(10, 20, 10, 20);

		// 加载中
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
		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		return footer;
	}

	/**
	 * Switches the footer to its load-more state and allows the next page request.
	 */
	public void hideLoading() {
		listFooter.setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(View.GONE);
		listFooter.findViewWithTag("loadingbar").setVisibility(View.GONE);
		listFooter.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
		isLoading = false;
	}

	/**
	 * Switches the footer to its loading state; while it stays on, footer taps and bottom scrolls
	 * trigger no request.
	 */
	public void showLoading() {
		listFooter.setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loadmore").setVisibility(View.GONE);
		isLoading = true;
	}

	public void hideListFooter() {
		// The footer stays in the ListView, and isLoading is left as it was.
		listFooter.setVisibility(View.GONE);
	}

	public void setListFooterTxt(String str) {
		// Changes only the load-more label, for example to tell the user there is no more data.
		TextView txt = (TextView) listFooter.findViewWithTag("loadmore");
		txt.setText(str);
	}

	public void setLoadAllData(boolean isLoadAllData) {
		this.isLoadAllData = isLoadAllData;
	}

	/**************************************************************************************
	 * 内部接口，在自定义的Activity中实现，用于填充列表项
	 */
	public interface ViewHolder<E> {
		// 更新视图
		void updateViewFor(E data, int position);

		/**
		 * getView calls this and getImageView only when hasPic is true, and only after
		 * updateViewFor for the same row.
		 */
		String getImageUrl();

		ImageView getImageView();

		int getPosition();
	}

	private void setFailBitmap(ImageView iv) {
		if (iv != null) {
			iv.setImageResource(R.drawable.pubblico_list_default_img);
		}
	}

	/**************************************************************************************
	 * 内部接口，在自定义的Activity中实现，用于响应列表事件
	 */
	public interface BaseListListener<E> {
		// 点击事件，带有参数
		void OnItemClickListener(E data);

		// 获取数据
		void GetDataForItem();
	}

	/**************************************************************************************
	 * 注册相应接口事件，在自定义的Activity中调用
	 */
	public void setBaseListListener(BaseListListener<E> baseListener) {
		// Has to be set before any tap or scroll reaches the listeners the constructor installed,
		// as they call it directly.
		mBaseListListener = baseListener;
	}
}
