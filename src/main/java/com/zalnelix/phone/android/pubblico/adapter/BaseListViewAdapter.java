/*
 * Backs a ListView with a list of items of type E, drawing rows through a subclass-supplied
 * ViewHolder and running a footer that asks for more data. The constructor adds the footer, sends
 * row clicks to the BaseListListener (footer taps become load-more requests) and installs one of
 * two scroll listeners. When hasPic is set, getView fills each row's image from the GlobalContext
 * cache or a default bitmap, and rows with no cached image get an AsyncImageTask. After the first
 * touch scroll these tasks wait in a bounded queue that startTask drains when scrolling stops. The
 * footer loading bar's visibility is the shared flag that holds back repeat load-more requests.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.zalnelix.phone.android.pubblico.common.AppSetting;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseListViewAdapter<E> extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list reference, so getCount and getView
	 * read whatever the caller has put in it.
	 */
	private ArrayList<E> data = new ArrayList<E>();
	private ProgressBar loadingBar = null;
	public LinearLayout listFooter = null;
	/**
	 * Created only when hasPic is true; holds image tasks that are queued but not yet started, at
	 * most taskPoolSize of them.
	 */
	private LinkedBlockingQueue<AsyncImageTask> taskpools = null;
	private Context mContext;
	private int layoutid;
	private Bitmap defaultBitmap = null;
	private int taskPoolSize = 10;
	/**
	 * False until the first touch scroll; while false, getView starts image tasks at once instead
	 * of queueing them.
	 */
	private boolean isInit = false;
	private boolean hasPic = false;

	private BaseListListener<E> mBaseListener;
	private ListView mListView;

	public BaseListViewAdapter(boolean hasPic, Context context,
			ArrayList<E> arrays, int res, ListView listView) {
		this.mContext = context;
		this.layoutid = res;
		this.data = arrays;
		this.hasPic = hasPic;
		this.mListView = listView;

		listFooter = getListFootView();
		// The footer is added with null data, so a footer position reports a null item in the
		// click handler below.
		mListView.addFooterView(listFooter, null, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null item here can only come from the footer, because the footer was added
				// with null data.
				E it = (E) parent.getItemAtPosition(position);
				if (it == null) {
					// A visible loading bar means a load is already running, so the footer tap is
					// ignored then.
					if (loadingBar.getVisibility() != View.VISIBLE) {
						mBaseListener.GetDataForItem();
					}
				} else {
					mBaseListener.OnItemClickListener(it);
				}
			}
		});

		if (hasPic) {
			initImageList();
		} else {
			initListWithoutImage();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public E getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<E> holder;
		// Recycled rows keep their ViewHolder in the view tag, so only a fresh row is inflated and
		// given a holder.
		if (convertView == null) {
			convertView = createBlankView();
			holder = createViewHolderFor(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder<E>) convertView.getTag();
		}

		// 数据和界面绑定
		holder.updateViewFor(data.get(position), position);
		if (!hasPic) {
			// nothing to do
		} else {
			// Images are handled only after updateViewFor, since the holder's URL and ImageView
			// come from the row just bound.
			if (holder.getImageUrl() == null
					|| holder.getImageUrl().equals("")) {
				// 设置图片为默认图片
				holder.getImageView().setImageBitmap(defaultBitmap);
			} else if (GlobalContext.getInstance().getCacheImage(
					holder.getImageUrl(), false) != null) {
				// 如果已经存在缓存图片 则直接设置图片到
				holder.getImageView()
						.setImageBitmap(
								GlobalContext.getInstance().getCacheImage(
										holder.getImageUrl(), false));
			} else {// 防止有图片先滑动过去没显示的图片的情况
				// The default image goes in first so that a recycled row does not keep showing an
				// earlier row's picture while its own loads.
				holder.getImageView().setImageBitmap(defaultBitmap);
				if (AppSetting.settingIsShowPic(mContext, hasPic)) {
					// Before any touch scroll, rows shown on first display start their download
					// right away, as no idle event would come to run the queue.
					if (!isInit) {
						// 初次加载，并没有触发网络
						new AsyncImageTask(position, holder).execute();
					} else {
						// 线程池满且该位置不在池中时，清除掉第一个
						if (taskpools.size() == taskPoolSize && !taskExists(position)) {
							// The queue is full and this row is new, so the oldest queued task is
							// dropped before it ever ran: with positions 3 to 12 queued, position
							// 13 evicts 3.
							taskpools.poll().cancel(true);
						}
						// Checked again because the eviction above only happens for a full queue;
						// a row already queued is not added twice.
						if (!taskExists(position)) {
							Logger.v("task at " + position + " add into pool");
							taskpools.offer(new AsyncImageTask(position, holder));
						}
					}
				}
			}
		}
		return convertView;
	}

	private View createBlankView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the ListView supplies the row's layout params when it adds
		// it.
		return inflater.inflate(layoutid, null);
	}

	private void initListWithoutImage() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Asks for more data when the last row shows; totalCount includes the footer, so with
			// first 5, visible 6 and total 11, 5 + 6 >= 11 fires. If data is empty it fires even
			// when auto load-more is off.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount,
					int totalCount) {
				// 当显示最后一行 并且没有在加载更多的时刻的时候
				if ((AppSetting.settingAutoLoadMore(mContext) || (data.size() == 0))
						&& (firstVisibleItem + visibleCount >= totalCount)
						&& loadingBar.getVisibility() != View.VISIBLE) {
					mBaseListener.GetDataForItem();
				}
			}
		});
	}

	private void initImageList() {
		isInit = false;

		taskpools = new LinkedBlockingQueue<AsyncImageTask>(taskPoolSize);
		defaultBitmap = BitmapUtil.readBitMap(mContext,
				R.drawable.pubblico_list_default_img);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Scrolling has stopped, so every queued image task is started now.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 停止滑动
					startTask();
					break;
				// From the first finger scroll on, getView queues image tasks instead of starting
				// them.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滑动开始
					isInit = true;
					break;
				}
			}

			// Same load-more rule as the listener in initListWithoutImage; only one of the two is
			// installed.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount,
					int totalCount) {
				// 当显示最后一行 并且没有在加载更多的时刻的时候
				if ((AppSetting.settingAutoLoadMore(mContext) || (data.size() == 0))
						&& (firstVisibleItem + visibleCount >= totalCount)
						&& loadingBar.getVisibility() != View.VISIBLE) {
					mBaseListener.GetDataForItem();
				}
			}
		});
	}

	public void setDefaultBitmap(Bitmap bit) {
		this.defaultBitmap = bit;
	}

	/**
	 * Writes the same field as setDefaultBitmap, so whichever is called last sets the placeholder
	 * image.
	 */
	public void setFailureBitmap(Bitmap bit) {
		this.defaultBitmap = bit;
	}

	/**
	 * Removes each queued task and starts it, leaving the queue empty; needs hasPic, as taskpools
	 * is null otherwise.
	 */
	public void startTask() {
		while (taskpools.size() != 0) {
			taskpools.poll().execute();
		}
	}

	private boolean taskExists(int pos) {
		boolean rt = false;
		for (AsyncImageTask task : taskpools) {
			if (task.getPosition() == pos) {
				Logger.v("task " + pos + " has in pool");
				return true;
			}
		}
		Logger.v("task " + pos + " not in pool");
		return rt;
	}

	/**
	 * Loads one row's image off the UI thread and sets it only if the holder still shows the row
	 * it was made for.
	 */
	class AsyncImageTask extends AsyncTask<Void, Void, Bitmap> {

		private ViewHolder<E> v;

		private int position = 0;

		public AsyncImageTask(int pos, ViewHolder<E> v) {
			position = pos;
			this.v = v;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return GlobalContext.getInstance().getCacheImage(v.getImageUrl());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// A holder may have been recycled for another row while the task ran; its getPosition
			// is compared with the task's position, so a stale bitmap is dropped if updateViewFor
			// keeps that position current.
			if (v.getPosition() == position && result != null) {
				v.getImageView().setImageBitmap(result);
			}
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Supplied by subclasses through createViewHolderFor; getImageUrl and getImageView are read
	 * only when hasPic is true.
	 */
	public interface ViewHolder<E> {
		public void updateViewFor(E element, int position);

		public ImageView getImageView();

		public String getImageUrl();

		public int getPosition();
	}

	public abstract ViewHolder<E> createViewHolderFor(View v);

	public void setBaseListListener(BaseListListener<E> yaodainListener) {
		this.mBaseListener = yaodainListener;
	}

	/**
	 * Must be set before the list is clicked or scrolled, because the listeners call it with no
	 * null check.
	 */
	public interface BaseListListener<E> {
		void OnItemClickListener(E item);// 列表项点击

		void GetDataForItem();// 加载更多
	}

	private LinearLayout getListFootView() {
		LinearLayout footer = new LinearLayout(mContext);
		footer.setBackgroundResource(R.drawable.pubblico_loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		TextView loadMore = new TextView(mContext);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("更多...");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(0xFF4F4F4F);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		loadMore.setPadding(10, 20, 10, 20);
		TextView loading = new TextView(mContext);
		loading.setTag("loading");
		loading.setText("加载中...");
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(0xFF4F4F4F);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		loading.setPadding(10, 20, 10, 20);
		// A new ProgressBar starts visible, so load-more stays blocked until hideListLoading hides
		// it.
		loadingBar = new ProgressBar(mContext);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		return footer;
	}

	/**
	 * Shows the footer with the "more" text and hides the bar, which allows the next load-more
	 * request.
	 */
	public void hideListLoading() {
		listFooter.setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(View.GONE);
		listFooter.findViewWithTag("loadingbar").setVisibility(View.GONE);
		listFooter.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	public void showListLoading() {
		listFooter.setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		listFooter.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

	/**
	 * Hides the whole footer but leaves the loading bar's own visibility as it was, so the
	 * load-more checks still read the bar's last state.
	 */
	public void hideListFooter() {
		listFooter.setVisibility(View.GONE);
	}

}
