/*
 * Generic paged list adapter for user rows: it inflates rows from a layout id, binds them through
 * a subclass-supplied ViewHolder, and sends taps and end-of-list scrolling to a listener that also
 * receives the tapped position. Each row with an image URL is loaded through a per-adapter
 * BitmapUtils and set as the image view's background, falling back to a built-in head drawable.
 * The footer's progress bar acts as the busy flag that blocks repeated page requests, toggled by
 * showListLoading and hideListLoading. With hasPic, a bounded queue of AsyncImageTask objects is
 * also created and drained by startTask whenever scrolling comes to rest.
 */
package com.zalnelix.phone.android.info.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalnelix.phone.android.pubblico.common.AppSetting;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class UserBaseListViewAdapter<E> extends BaseAdapter{
	private ArrayList<E> data = new ArrayList<E>();
	private Context mContext;
	private ListView mListView;
	private int layoutid;
	private ProgressBar loadingBar = null;
	private LinearLayout listFooter = null;
	private LinkedBlockingQueue<AsyncImageTask> taskpools = null;
	private Bitmap defaultMaleBitmap = null;//默认图片
	private Bitmap defaultFemaleBitmap = null;//默认图片
	private int taskPoolSize = 10;
	private boolean isInit = false;
	private boolean hasPic = false;
	private UserBaseListListener<E> mBaseListener;
	private BitmapUtils bitmapUtils;

	/**
	 * mBaseListener starts null, so setBaseListListener must be called before the list can be
	 * tapped or scrolled; the footer is built first because the click handler reads loadingBar.
	 */
	public UserBaseListViewAdapter(boolean hasPic,Context context,ArrayList<E> arrays,int res, ListView listView) {
		this.mContext = context;
		this.layoutid = res;
		this.data = arrays;
		this.hasPic = hasPic;
		this.mListView = listView;
		bitmapUtils = new BitmapUtils(mContext);
		listFooter = getListFootView();
		mListView.addFooterView(listFooter,null,true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Past the header views, the footer's position equals getCount(). getItem then
					// returns null, and tapping the footer requests the next page.
					E data = getItem(position - mListView.getHeaderViewsCount());
					if (data == null) {
						if (loadingBar.getVisibility() == ProgressBar.VISIBLE) {
							return;
						}
						mBaseListener.GetDataForItem();
					}else {
						// position here still counts header rows, so the listener gets the
						// ListView position, not the data index.
						mBaseListener.OnItemClickListener(data,position);
					}
			}
		});

		if (hasPic) {
			initImageList();
		}else {
			initListWithoutImage();
		}


	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public E getItem(int position) {
		// Any position at or past the end gives null; this is how the footer tap is recognised.
		return (position >= getCount()) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<E> viewHolder;
		if (convertView == null) {
			convertView = createBlankView();
			viewHolder = createViewHolderFor(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder<E>) convertView.getTag();
		}

		viewHolder.updateViewFor(data.get(position), position);

		//////// 图片异步加载 ////////////
		if (viewHolder.getImageUrl()!= null && !"".equals(viewHolder.getImageUrl())) {
			bitmapUtils.display(viewHolder.getImageView(), viewHolder.getImageUrl(), new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
										Bitmap bitmap, BitmapDisplayConfig config,
										BitmapLoadFrom from) {
					BitmapDrawable bd=new BitmapDrawable(bitmap);
					((ImageView) container).setBackgroundDrawable(bd);
				}

				@Override
				public void onLoadFailed(View container, String uri,
										 Drawable drawable) {
					container.setBackgroundResource(R.drawable.chat_head);
				}

				@Override
				public void onLoading(View container, String uri,
									  BitmapDisplayConfig config, long total, long current) {

					super.onLoading(container, uri, config, total, current);

				}
			});
		}else {
			viewHolder.getImageView().setBackgroundResource(R.drawable.chat_head);
		}


		return convertView;
	}

	public abstract ViewHolder<E> createViewHolderFor(View view);

	private View createBlankView() {
		return LayoutInflater.from(mContext).inflate(layoutid, null);
	}

	private void initListWithoutImage(){
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// No multiple-of-10 test here: with auto-load on, or an empty list, reaching the
				// last row asks for more data each time unless the progress bar is showing. For
				// example, first visible 12 with 9 visible and 21 total rows triggers.
				if (AppSetting.settingAutoLoadMore(mContext)||data.size()==0) {
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (loadingBar.getVisibility() == ProgressBar.VISIBLE)
							return;
						mBaseListener.GetDataForItem();
					}
				}
			}
		});
	}

	//初始化异步加载图片
	private void initImageList() {
		isInit = false;
		// The queue holds at most taskPoolSize (10) tasks and exists only when hasPic is true, so
		// startTask and taskExists need this method to have run.
		taskpools = new LinkedBlockingQueue<AsyncImageTask>(taskPoolSize);
		defaultMaleBitmap = BitmapUtil.readBitMap(mContext, R.drawable.pubblico_male_default);
		defaultFemaleBitmap = BitmapUtil.readBitMap(mContext, R.drawable.pubblico_female_default);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Queued image tasks are started only when the list comes to rest.
					startTask();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					isInit = true;
					break;
				case SCROLL_STATE_FLING:
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (AppSetting.settingAutoLoadMore(mContext)||data.size()==0) {
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (loadingBar.getVisibility() == ProgressBar.VISIBLE)
							return;
						mBaseListener.GetDataForItem();
					}
				}
			}
		});
	}

	/**
	 * isMale selects which of the two placeholders is replaced; setFailureBitmap replaces both.
	 */
	public void setDefaultBitmap(Bitmap bitmap,boolean isMale) {
		if(isMale){
			defaultMaleBitmap = bitmap;
		}else{
			defaultFemaleBitmap = bitmap;
		}
	}

	public void setFailureBitmap(Bitmap bitmap) {
		this.defaultMaleBitmap = bitmap;
		defaultFemaleBitmap = bitmap;
	}

	public void startTask(){
		// poll removes each task before it runs, so every AsyncTask instance is executed once and
		// the queue ends empty.
		while (taskpools.size() != 0) {
			AsyncImageTask temp = taskpools.poll();
			temp.execute();
		}
	}

	class AsyncImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ViewHolder<E> v;
		private int position = 0;
		public AsyncImageTask(int position,ViewHolder<E> viewHolder){
			this.position = position;
			this.v = viewHolder;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			// The cache lookup runs off the UI thread; only onPostExecute touches the view.
			return GlobalContext.getInstance().getCacheImage(v.getImageUrl() );
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The holder may have been recycled for another row while the task ran; comparing its
			// current position with the one recorded at creation drops stale results, and a null
			// bitmap leaves the view unchanged.
			if(v.getPosition()== position && result != null){
				v.getImageView().setImageBitmap(result);
			}
		}
		public int getPosition() {
			return position;
		}
	}

	/**
	 * Linear scan of the queued tasks for one with the same row position, logging the outcome
	 * either way.
	 */
	private boolean taskExists(int position){
		Iterator iterator = taskpools.iterator();
		while(iterator.hasNext()){
			AsyncImageTask task = (AsyncImageTask) iterator.next();
			if(task.getPosition() == position){
				Logger.v("task "+position +" has in pool");
				return true;
			}
		}
		Logger.v("task "+position +" not in pool");
		return false;
	}

	/**
	 * Contract each subclass's row holder fulfils: updateViewFor binds the item, getImageUrl gives
	 * the picture to load, and getPosition must report the row currently bound so AsyncImageTask
	 * can detect recycling.
	 */
	public interface ViewHolder<E> {
		public void updateViewFor(E data,int position);
		public String getImageUrl();
		public boolean getUserSex();
		public int getPosition();
		public ImageView getImageView();
	}

	public interface UserBaseListListener<E> {
		public void GetDataForItem();
		public void OnItemClickListener(E data,int position);
	}

	public void setBaseListListener(UserBaseListListener<E> yaodainListener) {
		this.mBaseListener = yaodainListener;
	}

	/**
	 * Freshly built, the progress bar is visible, so page requests from scrolling or tapping stay
	 * blocked until hideListLoading runs; the children are looked up later by their tags.
	 */
	private LinearLayout getListFootView() {
		LinearLayout footer = new LinearLayout(mContext);
		footer.setBackgroundResource(R.drawable.pubblico_loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		TextView loadMore = new TextView(mContext);
		loadMore.setVisibility(LinearLayout.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("更多...");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(0xff4f4f4f);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMore.setPadding(10, 20, 10, 20);
		TextView loading = new TextView(mContext);
		loading.setTag("loading");
		loading.setText("加载中...");
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(0xff4f4f4f);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setPadding(10, 20, 10, 20);

		loadingBar = new ProgressBar(mContext);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		return footer;
	}

	/**
	 * Both loading toggles also make the whole footer visible again, undoing hideListFooter.
	 */
	public void hideListLoading() {
		listFooter.setVisibility(LinearLayout.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(TextView.GONE);
		listFooter.findViewWithTag("loadingbar").setVisibility(ProgressBar.GONE);
		listFooter.findViewWithTag("loadmore").setVisibility(TextView.VISIBLE);
	}

	public void showListLoading() {
		listFooter.setVisibility(LinearLayout.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(TextView.VISIBLE);
		listFooter.findViewWithTag("loadingbar").setVisibility(ProgressBar.VISIBLE);
		listFooter.findViewWithTag("loadmore").setVisibility(TextView.GONE);
	}
	/**
	 * Hides the footer row but leaves the progress bar's own visibility as it was, so a
	 * running-load state still blocks requests.
	 */
	public void hideListFooter(){
		listFooter.setVisibility(LinearLayout.GONE);
	}
	

}
