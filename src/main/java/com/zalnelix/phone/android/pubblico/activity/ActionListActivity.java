/*
 * Shows a paged list of action entries for the appid, indexid and itemid passed in the launching
 * intent. onCreate reads those extras, builds the list and its loading footer in initView, then
 * starts a GetData task. GetData fetches rows through ActionParser off the main thread and appends
 * them to actionData, the same list the adapter shows. More rows are requested by tapping the
 * footer or, when AppConfig.AUTO_LOAD_MORE is on, by scrolling to the bottom.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.adapter.ActionListAdapter;
import com.zalnelix.phone.android.pubblico.business.ActionParser;
import com.zalnelix.phone.android.pubblico.common.AppConfig;
import com.zalnelix.phone.android.pubblico.views.ListFooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionListActivity extends BaseActivity{
	private Context context = null;
	private ArrayList<HashMap<String, String>> actionData = new ArrayList<HashMap<String, String>>();
	private String appid,indexid,itemid;
	private ListView listView;
	private ActionListAdapter listAdapter;
	private ActionParser action;
	private ListFooterView mFooterView;
	
	/**
	 * Set to false when a fetch returns null or no rows, which stops scroll-triggered loading; any
	 * non-empty fetch sets it back to true.
	 */
	public boolean hasMore = true;// 是否还有更多
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yaodian_activity_actionlist);
		initTitleBackView();
		context = this;
		// context is assigned first because the parser here and the adapter in initView are both
		// built from it.
		action = ActionParser.getInstance(context);
		Intent intent=getIntent();
		appid=intent.getStringExtra("appid");
		indexid=intent.getStringExtra("indexid");
		itemid=intent.getStringExtra("itemid");
		
		listView = (ListView) findViewById(R.id.action_list);
		listView.setCacheColorHint(0);
		
		setTitle(intent.getStringExtra("itemname"));
		
		initView();
		
		// Must run after initView, because onPostExecute writes to listAdapter, which initView
		// creates.
		new GetData().execute();
	}
	/**
	 * 初始化界面控件
	 */
	public void initView(){
		mFooterView = ListFooterView.getInstance();
		
		// The adapter is given this exact list and GetData appends to it, so both see the same
		// rows only while this field is not replaced.
		actionData = new ArrayList<HashMap<String, String>>();
		listAdapter = new ActionListAdapter(context, actionData);
		listView.addFooterView(mFooterView.getLoadingView(this), null, true); // 设置列表底部视图
		listView.setAdapter(listAdapter); // 建立列表适配器
		mFooterView.hideLoading();

		/* 点击“加载更多”后，隐藏其自身，并显示进度条 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);

				// The footer was added with null data, so a null item means the footer row was
				// tapped; this path does not check hasMore.
				if (null == map && !mFooterView.visibility) { // 此 item 为加载更多
					new GetData().execute();
				}
			}
		});

		/* 根据列表的滚动情况，实现自动加载更多 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断滚动到底部
				if (AppConfig.AUTO_LOAD_MORE && hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& !mFooterView.visibility) {
					new GetData().execute();
				}
			}
		});
	}
	
	class GetData extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			
			// The rows loaded so far are passed in on every call, together with the three ids.
			return action.getAction(context, actionData,appid,indexid,itemid);
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			mFooterView.hideLoading();
			
			if (result == null || result.size() == 0) {
				hasMore = false;
				return;
			}
			hasMore = true;
			actionData.addAll(result);
			listAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mFooterView.showLoading();
		}
	}
}
