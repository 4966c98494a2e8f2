/*
 * Generic paged list adapter that inflates rows from a layout id, binds them through a
 * subclass-supplied ViewHolder and appends a "more" footer row to the given ListView. Taps and
 * scrolling to the end both go to a BaseListListener: a data row is handed over, while the footer
 * or the end of the list asks for the next page. The footer's progress bar doubles as the busy
 * flag: showListLoading makes it visible, which blocks further requests, and hideListLoading
 * clears it. With hasPic, rows also get an image from the shared cache or an asynchronous load.
 */
package com.zalnelix.phone.android.info.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.lidroid.xutils.BitmapUtils;
import com.zalnelix.phone.android.pubblico.adapter.BaseListViewAdapter;
import com.zalnelix.phone.android.pubblico.common.AppSetting;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;

import java.util.ArrayList;

public abstract class HomeInfoListViewAdapter<E> extends BaseAdapter {
	private ArrayList<E> data = new ArrayList<E>();
	private Context mContext;
	private ListView mListView;
	private int layoutid;
	private ProgressBar loadingBar = null;
	private LinearLayout listFooter = null;
	private Bitmap defaultBitmap = null;// 默认图片
	private int taskPoolSize = 10;
	private boolean isInit = false;
	private boolean hasPic = false;
	private BaseListListener<E> mBaseListener;

	/**
	 * The footer is built before the listeners because they read loadingBar and listFooter;
	 * mBaseListener is not set here, so setBaseListListener has to be called before the list is
	 * tapped or scrolled.
	 */
	public HomeInfoListViewAdapter(boolean hasPic, Context context,
			ArrayList<E> arrays, int res, ListView listView) {
		this.mContext = context;
		this.layoutid = res;
		this.data = arrays;
		this.hasPic = hasPic;
		this.mListView = listView;
		listFooter = getListFootView();
		mListView.addFooterView(listFooter, null, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns null for any id outside 0..getCount()-1, so a tap on the footer
				// row reaches the load branch instead of the item callback.
				if (position >= 0) {
					E data = getItem((int) id);
					if (data == null) {
						if (loadingBar.getVisibility() == ProgressBar.VISIBLE) {
							return;
						}
						mBaseListener.GetDataForItem();
					} else {
						mBaseListener.OnItemClickListener(data);
					}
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
		return (position < 0 || position >= getCount()) ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseListViewAdapter.ViewHolder<E> viewHolder;
		// A recycled row keeps its ViewHolder in the tag, so the layout is inflated and the holder
		// built only once per row view.
		if (convertView == null) {
			convertView = createBlankView();
			viewHolder = createViewHolderFor(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BaseListViewAdapter.ViewHolder<E>) convertView.getTag();
		}

		viewHolder.updateViewFor(data.get(position), position);

		if(hasPic){
			if (viewHolder.getImageUrl() != null && !viewHolder.getImageUrl().equals("")) {

				if (GlobalContext.getInstance().getCacheImage(
						viewHolder.getImageUrl(), false) != null) {
					
					
					viewHolder
							.getImageView()
							.setImageBitmap(
									GlobalContext.getInstance().getCacheImage(
											viewHolder.getImageUrl(), false));
					
				} else {
					
					
					// The placeholder is set first so a recycled view does not keep showing the
					// previous row's picture while the load runs or when the picture setting is
					// off.
					viewHolder.getImageView().setImageBitmap(defaultBitmap);
			 		if(AppSetting.settingIsShowPic(mContext,hasPic)){
			 			BitmapUtils finalBitmap = GlobalContext.getInstance()
								.getBitmapProxy(mContext.getApplicationContext());
						finalBitmap.display(viewHolder.getImageView(), viewHolder.getImageUrl());
			 		}


				}
			} else {
				
				viewHolder.getImageView().setImageBitmap(defaultBitmap);

			}
		}
		

		return convertView;
	}

	public abstract BaseListViewAdapter.ViewHolder<E> createViewHolderFor(View view);

	private View createBlankView() {
		return LayoutInflater.from(mContext).inflate(layoutid, null);
	}

	
	private void initListWithoutImage() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only list sizes that are multiples of 10, including 0, can trigger a load: 20
				// items can load more, 23 cannot. With 20 rows, no header rows and the footer,
				// totalItemCount is 21, and first visible 15 with 6 visible reaches 21 and fires.
				if (data.size() % 10 == 0) {
					if (AppSetting.settingAutoLoadMore(mContext)||data.size()==0) {
						if (firstVisibleItem + visibleItemCount >= totalItemCount) {
							// A visible progress bar means a request is already under way, so none
							// is repeated while scroll events keep arriving.
							if (loadingBar.getVisibility() == ProgressBar.VISIBLE) {

								return;
							}
							if(data != null){
								if(data.size()==0){
									// An empty list hides the footer, so the first page is
									// requested without a "more" row showing.
									listFooter.setVisibility(LinearLayout.GONE);
								}else{
									listFooter.setVisibility(LinearLayout.VISIBLE);
								}
							}
							
							mBaseListener.GetDataForItem();
						}
					}
				}

			}
		});
	}

	/**
	 * 初始化异步加载图片
	 */
	private void initImageList() {
		isInit = false;
		// The placeholder must be loaded before the first getView, since rows without a cached
		// image show it.
		defaultBitmap = BitmapUtil.readBitMap(mContext,
				R.drawable.pubblico_list_default_img);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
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
				// Same paging rule as the list without images: a multiple of 10 items, auto-load
				// on or an empty list, the end reached and no load already showing.
				if (data.size() % 10 == 0) {
					if (AppSetting.settingAutoLoadMore(mContext)||data.size()==0) {
						if (firstVisibleItem + visibleItemCount >= totalItemCount) {
							if (loadingBar.getVisibility() == ProgressBar.VISIBLE) {

								return;
							}
							if(data != null){
								if(data.size()==0){
									listFooter.setVisibility(LinearLayout.GONE);
								}else{
									listFooter.setVisibility(LinearLayout.VISIBLE);
								}
							}
							
							mBaseListener.GetDataForItem();
						}
					}
				}
			}
		});
	}

	public void setDefaultBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	/**
	 * Writes the same field as setDefaultBitmap, so whichever of the two runs last sets the
	 * picture shown while loading and for rows without a URL.
	 */
	public void setFailureBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	public interface BaseListListener<E> {
		/**
		 * Called when more data is wanted, from the footer tap or from scrolling to the end;
		 * OnItemClickListener gets the tapped data item.
		 */
		public void GetDataForItem();

		public void OnItemClickListener(E data);
	}

	public void setBaseListListener(BaseListListener<E> yaodainListener) {
		this.mBaseListener = yaodainListener;
	}

	/**
	 * Builds the footer with three children found later by tag. All three start visible, the
	 * progress bar included, so requests from scrolling or tapping stay blocked until
	 * hideListLoading first runs.
	 */
	private LinearLayout getListFootView() {
		LinearLayout footer = new LinearLayout(mContext);
		footer.setBackgroundResource(R.drawable.pubblico_loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new ListView.LayoutParams(
				ListView.LayoutParams.MATCH_PARENT,
				ListView.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		TextView loadMore = new TextView(mContext);
		loadMore.setVisibility(LinearLayout.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("更多...");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(Color.BLACK);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMore.setPadding(10, 20, 10, 20);
		TextView loading = new TextView(mContext);
		loading.setTag("loading");
		loading.setText("加载中...");
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.BLACK);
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
	 * The "更多..." label is hidden by showListLoading and shown again here.
	 */
	public void hideListLoading() {
		listFooter.findViewWithTag("loadmore").setVisibility(TextView.VISIBLE);
		listFooter.findViewWithTag("loading").setVisibility(TextView.GONE);
		listFooter.findViewWithTag("loadingbar").setVisibility(ProgressBar.GONE);
	}

	/**
	 * Making the progress bar visible is what marks a load as running; the click and scroll
	 * handlers check it before asking for more.
	 */
	public void showListLoading() {
		listFooter.findViewWithTag("loading").setVisibility(TextView.VISIBLE);
		listFooter.findViewWithTag("loadingbar").setVisibility(
				ProgressBar.VISIBLE);
		listFooter.findViewWithTag("loadmore").setVisibility(TextView.GONE);
	}

	public void showListFooter() {
		listFooter.setVisibility(LinearLayout.VISIBLE);
	}

}
