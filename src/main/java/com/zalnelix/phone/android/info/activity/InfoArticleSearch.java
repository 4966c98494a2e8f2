/*
 * Runs a keyword search over articles and shows the hits in a pull-to-refresh list, fetched in
 * pages of ten. onCreate builds the image loader and the adapter before wiring the search button,
 * because the button's handler uses the adapter. Every fetch goes through searchChannelInfoTask.
 * An argument of 1 restarts at offset zero and replaces the list; 0 appends, starting from the
 * current list size. The adapter reads searchList directly, so each change to that list is
 * followed by notifyDataSetChanged. Tapping a row opens InfoDetail with the row's id and type, and
 * a search that finds nothing opens NullActivity.
 */
package com.zalnelix.phone.android.info.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalnelix.phone.android.info.action.HomeAction;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InfoArticleSearch extends BaseActivity{

	String keyword;
	LinearLayout news_loading_layout;
	String row = "10";
	PullToRefreshListView searchListView;
	LinearLayout bottomLoadLl = null;
	HuiZhenListAdapter searchListAdapter = null;
	private ArrayList<InfoEntity> searchList = new ArrayList<InfoEntity>();
	BitmapUtils bitmapUtils = null;
	boolean isLoading = false;
	/**
	 * When false, the task shows the full loading layout. Pull-up sets it to true, so loading more
	 * only uses the list's own footer indicator. It keeps its last value until the next pull.
	 */
	private boolean refuse = false;
	CommonDialog commonDialog = null;

	public String huiZhenCount = "0";
	/**
	 * Paging offset sent to the server, written by the task before each request.
	 */
	String start = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search_layout);
		ViewUtils.inject(this);
		// Must run before initView: the search click handler calls notifyDataSetChanged on the
		// adapter created here, and the scroll listener needs bitmapUtils to exist first.
		invisibleOnScreen();
		initView();
	}

	


	/**
	 * 设置参数
	 */
	public void initView() {
		news_loading_layout = (LinearLayout) findViewById(R.id.news_loading_layout);
		TextView main_back = (TextView) findViewById(R.id.main_back);
		// 设置点击事件
		main_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView iv_search=(ImageView) findViewById(R.id.iv_search);
		final EditText et_search=(EditText) findViewById(R.id.et_search);
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If the text is null, keyword keeps its value from the previous search.
				if (et_search.getText()!=null) {
					keyword=et_search.getText().toString();
				}
				if (keyword!=null&&!"".equals(keyword)) {
					InfoUtil.hideSoftInput(activity);
					// The list is emptied before running with argument 0, so the task computes
					// offset 0 and the append path behaves as a fresh first page.
					searchList.clear();
					searchListAdapter.notifyDataSetChanged();
					new searchChannelInfoTask().execute(0);
				}else {
					toastShort("请输入关键字");
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/***
	 * 列表为空时初始化图片加载组件和列表适配器
	 */
	public void invisibleOnScreen() {
		// The list is always empty in onCreate, so this check passes on first creation.
		if (searchList.size() == 0) {
			initBitMapUtils();
			initHuiZhenAdapter();
		}
	}

	/**
	 * 加载图片
	 */
	public void initBitMapUtils() {
		// 初始化加载图片的组件，并且可以在加载图片时设置缓存
		bitmapUtils = new BitmapUtils(this);
		// 是否允许在内存中进行缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		// 是否允许在硬盘中进行缓存
		bitmapUtils.configDiskCacheEnabled(true);
	}

	/**
	 * 设置回诊列表适配器
	 */
	public void initHuiZhenAdapter() {
		searchListView = (PullToRefreshListView) findViewById(R.id.lv_huizhen);
		searchListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Pauses image loading while the list is scrolled or flung, so bitmap decoding does not
		// compete with scrolling.
		searchListView.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, true, true));
		searchListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the first page and replaces the current results,
						// showing the loading layout.
						refuse = false;
						new searchChannelInfoTask().execute(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refuse = true;

						// isLoading is only read here.
						if (!isLoading) {
							new searchChannelInfoTask().execute(0);
						}
					}
				});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row through the parent view rather than indexing searchList.
				InfoEntity bean = (InfoEntity) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(InfoArticleSearch.this,
						InfoDetail.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("type", bean.getType());
				startActivity(intent);
			}
		});
		searchListAdapter = new HuiZhenListAdapter(searchList);
		// 为searchListView设置适配器adapter
		searchListView.setAdapter(searchListAdapter);
	}

	/**
	 * 搜索适配器
	 */
	class HuiZhenListAdapter extends BaseAdapter {

		ArrayList<InfoEntity> list;
		public HuiZhenListAdapter(ArrayList<InfoEntity> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id.
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 根据position在list中的位置展示数据
			InfoEntity bean = (InfoEntity) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				// 根据具体的视图加载出界面
				convertView = LayoutInflater.from(InfoArticleSearch.this)
						.inflate(R.layout.pubblico_item_info_list, null);
				holder = new ViewHolder();
				holder.img_info_img = (ImageView) convertView
						.findViewById(R.id.img_info_img);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
				holder.txt_intro = (TextView) convertView.findViewById(R.id.txt_intro);
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row still holds the previous item's bitmap, so the placeholder is set
			// first to avoid showing the wrong image until the new load finishes.
			holder.img_info_img.setImageResource(R.drawable.pubblico_default_img);
			BitmapLoadCallBack<ImageView> viewCallback = new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadStarted(ImageView container, String uri,
						BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
					container.setImageResource(R.drawable.pubblico_default_img);
				}

				// Left empty, so a failed load keeps the placeholder image.
				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {

				}

			};
			bitmapUtils.display(holder.img_info_img, bean.getImg(),viewCallback);

			// 显示时间、阅读数、简介和标题
			holder.tv_time.setText(formatDate(bean.getTime(), "yyyy-MM-dd"));
			holder.txt_comment.setText("阅读"+bean.getLikeCount());
			holder.txt_intro.setText(bean.getIntro());
			holder.txt_name.setText(bean.getTitle());
			return convertView;
		}
	}

	/**
	 * 加载数据
	 */
	class searchChannelInfoTask extends
			AsyncTask<Integer, Void,  ArrayList<InfoEntity>> {
		/**
		 * Overwritten by the argument in doInBackground, and read again in onPostExecute to decide
		 * whether to replace or append.
		 */
		int	ref = 1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!refuse) {
				news_loading_layout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ArrayList<InfoEntity> doInBackground(Integer... params) {
			ref = params[0];
			if (ref == 1) {
				start = "0";
			} else {
				// Appends continue from the list size. For example, with 20 rows shown, start
				// becomes "20" and the server is asked for the next ten.
				start = searchList.size() + "";
			} 
			return HomeAction.searchChannelInfo(keyword, start, "10");
		}

		@Override
		protected void onPostExecute( ArrayList<InfoEntity> result) {
			super.onPostExecute(result);
			news_loading_layout.setVisibility(View.GONE);
			searchListView.onRefreshComplete();
			// On a refresh, the old rows are dropped here on the UI thread, just before the new
			// page is added.
			if (ref == 1) {
				searchList.clear();
				searchListAdapter.notifyDataSetChanged();
			}
			// 简单判断状态
			if (result != null
					&& !(result.size() == 0 && searchList.size() == 0)) {

				if (( result == null || result.size() == 0)&&searchList.size()!=0) {
					toastShort("查看更多已加载完成");
				}
					searchList.addAll( result);
					searchListAdapter.notifyDataSetChanged();
				

			}else {
				Intent intent=new Intent(InfoArticleSearch.this, NullActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 复用组件
	 */

	static class ViewHolder {
		/**
		 * Caches a row's child views in the row's tag, so rebinding a recycled row skips
		 * findViewById.
		 */
		ImageView img_info_img;
		TextView tv_time;
		TextView txt_comment;
		TextView txt_intro;
		TextView txt_name;
	}
	
	/**
	 * Turns a server time into display text, and returns an empty string for null. Text containing
	 * a dash is treated as already formatted: only the part before the first space is returned,
	 * and pattern is ignored. Any other value is read as Unix seconds, multiplied by 1000 to get
	 * milliseconds (so "1500" becomes 1500000 ms), and formatted with pattern in the default
	 * locale and time zone. Non-numeric text without a dash makes parseLong throw
	 * NumberFormatException.
	 */
	public static String formatDate(String strTime, String pattern) {
		String formtDate = "";
		if (strTime != null) {
			if (strTime.contains("-")) {
				formtDate = strTime.split("\\ ")[0];
			} else {
				Date date = new Date(Long.parseLong(strTime) * 1000);
				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.getDefault());
				formtDate = sdf.format(date);
			}
		}
		return formtDate;
	}

}
